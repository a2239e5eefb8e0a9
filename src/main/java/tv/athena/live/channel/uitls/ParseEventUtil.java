/*
 * Applies signal-layer channel events to the channel state held by the channel API, which it looks
 * up in the Axis service registry, and converts raw key/value user, channel and chat payloads into
 * model objects. Most handlers read the current channel and the login user's power info from that
 * API and check that the event's top and sub channel ids match. They then change those shared
 * objects in place: the forbidden-text uid list, text and voice flags, per-subchannel role maps,
 * the admin list and map, and online counts. The role-change handler also writes results back onto
 * its event args (notify flags, uids needing detail requests, a RolesChangeEvent) for its caller
 * to act on.
 */
package tv.athena.live.channel.uitls;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.yy.mobile.bizmodel.live.ChannelChatMsgResProps;
import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;
import com.yy.mobile.sdkwrapper.yylive.ChannelRoleList;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUserRoleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUsersInSpeakWhiteListEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitTextEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitUserEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffSubChannelNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffnotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineStatChangeEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineUserChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PullPeopleEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserForbiddenResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SessUpdateUserPermEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelForbiddenListResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserPermissionsResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserRoleChangeEventArgs;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;
import com.yymobile.core.channel.ChannelUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;
import tv.athena.easysignal.log.LogUtil;
import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.event.RolesChangeEvent;
import tv.athena.live.channel.api.listener.AbsBzInfoProvider;
import tv.athena.live.channel.impl.ch.ChannelApiImpl;
import tv.athena.live.signalapi.entity.AthLoginEvent;
import tv.athena.live.signalapi.entity.AthSessEvent;

@SuppressWarnings("all")
public class ParseEventUtil {

    private static final String TAG = "ch==ParseEventUtil";

    /**
     * Looks up the service on every call and returns whatever the registry gives, which may be
     * null.
     */
    private static IChannelService getChannelService() {
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        return service;
    }

    /**
     * Returns null when no channel service is registered. Each call repeats the registry lookup,
     * and handlers call this several times rather than keeping the result.
     */
    private static IChannelApi getChannelApi() {
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        if (service == null) {
            return null;
        }
        return service.getChannelApi();
    }

    /**
     * Falls back to 0 when no service is registered. The result is a boxed Long, so the whitelist
     * handler compares it with equals against the list's elements.
     */
    private static Long getLoginUid() {
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        if (service != null) {
            return service.getBzInfoProvider().getLoginUid();
        }
        return 0L;
    }

    /**
     * Reports not logged in when no service is registered.
     */
    private static boolean isLogin() {
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        if (service != null) {
            return service.getBzInfoProvider().isLogin();
        }
        return false;
    }



    // v1
    public static List<ChannelUserStruct> convertUserStruct(AthSessEvent.SessUInfoKeyVal[] updates) {
        // Turns each key/value entry into one struct built from its int and string maps, keeping
        // input order. A null array gives an empty list, not null.
        List<ChannelUserStruct> userStructs = new ArrayList<>();
        if (updates != null) {
            for (AthSessEvent.SessUInfoKeyVal update : updates) {
                ChannelUserStruct userStruct = new ChannelUserStruct(update.intVal, update.strVal);
                userStructs.add(userStruct);
            }
        }
        return userStructs;
    }

    // v2
    public static List<ChannelUserStruct> convertUserStructV2(AthLoginEvent.IMUInfo[] updates, long topSid, long subSid) {
        // Builds v1-shaped structs from v2 user info. Entries whose conversion fails are skipped,
        // so the result can be shorter than the input.
        List<ChannelUserStruct> userStructs = new ArrayList<>();
        if (updates != null) {
            for (AthLoginEvent.IMUInfo update : updates) {
                ChannelUserStruct struct = convertUserDataV2ToV1(update, topSid, subSid);
                if (struct != null) {
                    userStructs.add(struct);
                }
            }
        }
        return userStructs;
    }

    /**
     * Maps v2 fields onto v1 keys. Int keys 1, 2 and 3 come from the "id", "yyno" and "sex" values
     * parsed as decimal text, and keys 4 and 5 from the channel ids passed in. String key 100
     * holds "nick" and key 106 is set to null. A missing or non-numeric value throws inside the
     * try, gets logged, and the method returns null.
     */
    private static ChannelUserStruct convertUserDataV2ToV1(AthLoginEvent.IMUInfo info, long topSid, long subSid) {
        try {
            HashMap<Integer, Long> intArray = new HashMap<Integer, Long>();
            // Example: an "id" value holding the bytes of "12345" becomes 12345L under key 1,
            // which parseChanelUserInfoList later reads back as the user id.
            intArray.put(1, byteArray2Long((byte[]) info.val.get("id")));
            intArray.put(2, byteArray2Long((byte[]) info.val.get("yyno")));
            intArray.put(3, byteArray2Long((byte[]) info.val.get("sex")));
            intArray.put(4, topSid);
            intArray.put(5, subSid);

            SparseArray<byte[]> strVal = new SparseArray<>();
            strVal.put(100, info.val.get("nick"));
            strVal.put(106, null);

            return new ChannelUserStruct(intArray, strVal);
        } catch (Exception e) {
            LogUtil.e(TAG, "convertUserDataV2ToV1: error:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Decodes the bytes with the platform default charset and parses the text as a signed decimal,
     * so the bytes of "42" give 42. Null input or non-digit text throws, and convertUserDataV2ToV1
     * catches it.
     */
    private static long byteArray2Long(byte[] input) {
        return Long.valueOf(new String(input));
    }

    /**
     * For a type 1 event on the current channel, updates the forbidden-text uid list. If the event
     * also targets the logged-in user, it stamps the power info with the event's ids.
     */
    public static void parseForbitUserEventArgs(@NotNull ForbitUserEventArgs eventArgs) {
        // Kept for the login check further down, which tests it for null before use.
        IChannelService service = Axis.Companion.getService(IChannelService.class);
        if (getChannelApi() == null)
            return;

        ChannelInfo currentChannelInfo = getChannelApi().getCurrentChannel();
        // Only type 1 events change the list. Both ids must match the current channel, so events
        // for other subchannels are ignored.
        if (eventArgs.getType() == 1 && eventArgs.getTopSid() == currentChannelInfo.topSid
                && eventArgs.getSubSid() == currentChannelInfo.subSid) {
            // Removal only happens when the uid is present and addition only when it is absent, so
            // repeated events never add a uid twice.
            if (!eventArgs.isForbidden() && getChannelApi().getForbiddenTextUids().contains(eventArgs.getUid())) {
                getChannelApi().getForbiddenTextUids().remove(eventArgs.getUid());
            } else if (eventArgs.isForbidden() && !getChannelApi().getForbiddenTextUids().contains(eventArgs.getUid())) {
                getChannelApi().getForbiddenTextUids().add(eventArgs.getUid());
            }
        }

        // Runs for any event type and does not depend on the list update above. It only writes ids
        // into the power info, not a forbidden flag.
        if (eventArgs.getTopSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid
                && service != null && service.getBzInfoProvider().isLogin()
                && eventArgs.getUid() == service.getBzInfoProvider().getLoginUid()) {

            ChannelLoginUserPowerInfo powerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
            powerInfo.topSid = eventArgs.getTopSid();
            powerInfo.subSid = eventArgs.getSubSid();
            powerInfo.userId = eventArgs.getUid();
        }
    }

    /**
     * Never returns null: missing props produce an object over an empty string map.
     */
    public static ChannelChatMsgResProps convertMsgResProps(AthSessEvent.TextChatSvcResultResProps props) {
        if (props != null) {
            return new ChannelChatMsgResProps(props.strVal);
        } else {
            return new ChannelChatMsgResProps(new SparseArray<byte[]>());
        }
    }

    /**
     * Applies a channel-wide text-chat status when the event is for the current top and sub
     * channel. The power info ids are stamped with the login uid whatever the status is.
     */
    public static void parseForbitTextEvent(ForbitTextEventArgs eventArgs) {
        if (getChannelApi() == null) {
            return;
        }
        ChannelInfo channelInfo = getChannelApi().getCurrentChannel();
        if (eventArgs.getSid() == channelInfo.topSid && eventArgs.getSubSid() == channelInfo.subSid) {
            ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
            currentChannelLoginUserPowerInfo.topSid = eventArgs.getSid();
            currentChannelLoginUserPowerInfo.subSid = eventArgs.getSubSid();
            currentChannelLoginUserPowerInfo.userId = getLoginUid();
            // Status 1 clears both flags, 2 sets only the all-text flag and leaves the visitor
            // flag as it was, and 3 allows all text but blocks visitors. Any other status leaves
            // both flags untouched.
            if (eventArgs.getStatus() == 1) {
                //开放文字聊天
                channelInfo.disableAllText = false;
                channelInfo.disableVisitorText = false;
            } else if (eventArgs.getStatus() == 2) {
                //禁止文字聊天
                channelInfo.disableAllText = true;
            } else if (eventArgs.getStatus() == 3) {
                //禁止游客文字聊天
                channelInfo.disableAllText = false;
                channelInfo.disableVisitorText = true;
            }
        }
    }

    /**
     * Goes through the event's uids, and when one equals the logged-in uid, sets that user's voice
     * flag for the current channel. Example: being added to the whitelist gives disableVoice
     * false, and being removed gives true.
     */
    public static void parseChangeUsersInSpeakWhiteListEvent(ChangeUsersInSpeakWhiteListEventArgs eventArgs) {
        if (getChannelApi() == null) {
            return;
        }
        ChannelInfo channelInfo = getChannelApi().getCurrentChannel();
        if (eventArgs.getSid() == channelInfo.topSid && eventArgs.getSubSid() == channelInfo.subSid) {
            for (int i = 0; i < eventArgs.getUids().size(); i++) {
                // Login is checked again on each iteration. If the login uid appears more than
                // once, the same values are simply written again.
                if (isLogin() && getLoginUid().equals(eventArgs.getUids().get(i))) {
                    ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
                    currentChannelLoginUserPowerInfo.userId = getLoginUid();
                    currentChannelLoginUserPowerInfo.topSid = eventArgs.getSid();
                    currentChannelLoginUserPowerInfo.subSid = eventArgs.getSubSid();
                    currentChannelLoginUserPowerInfo.disableVoice = !eventArgs.isAddToWhiteList();
                    LogUtil.i(TAG, "onSetUserSpeakable mTopSid = "
                            + eventArgs.getSid() + " mSubSid = " + eventArgs.getSubSid() + " mAdmin =" +
                            eventArgs.getAdmin() + " powerInfo = " + currentChannelLoginUserPowerInfo.disableVoice);

                }
            }

        }
    }

    /**
     * Copies a forbidden-status reply into state, but only when it concerns the logged-in user in
     * the current channel. Per-user text, voice and whitelist flags go into the power info, and
     * the channel-wide text flags go into the channel info.
     */
    public static void parseQueryUserForbiddenResEventArgs(QueryUserForbiddenResEventArgs eventArgs) {
        ChannelLoginUserPowerInfo powerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
        ChannelInfo currentChannelInfo = getChannelApi().getCurrentChannel();
        if (eventArgs.getSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid && isLogin()
                && eventArgs.getUid() == getLoginUid()) {
            powerInfo.topSid = eventArgs.getSid();
            powerInfo.subSid = eventArgs.getSubSid();
            powerInfo.userId = eventArgs.getUid();
            powerInfo.disableText = eventArgs.isForbiddenToText();
            powerInfo.disableVoice = eventArgs.isForbiddenToVoice();
            powerInfo.inSpeakableList = eventArgs.isInSpeakWhiteList();

            currentChannelInfo.disableAllText = eventArgs.isForbitAllTexts();
            currentChannelInfo.disableVisitorText = eventArgs.isForbitVisitorTexts();
            LogUtil.i(TAG, "parseQueryUserForbiddenResEventArgs: onUserChatCtrl powerInfo = "
                    + powerInfo);
            LogUtil.i(TAG, "parseQueryUserForbiddenResEventArgs: currentChannelInfo=" + currentChannelInfo);
        }
    }

    /**
     * Replaces the forbidden-text list wholesale with the subchannel's reply. Uids added earlier
     * by per-user events are dropped if the reply does not list them.
     */
    public static void parseSubChannelForbiddenListResEventArgs(SubChannelForbiddenListResEventArgs eventArgs) {
        if (getChannelApi() == null) {
            return;
        }
        ArrayList<Long> forbiddenTextUids = getChannelApi().getForbiddenTextUids();
        // Clears the list object returned by the API in place, so every holder of that list sees
        // the new contents.
        forbiddenTextUids.clear();
        if (eventArgs.getForbiddenTextUsers().size() > 0) {
            forbiddenTextUids.addAll(eventArgs.getForbiddenTextUsers());
        }
    }

    /**
     * Only a successful stat event is applied. It sets the total count, merges per-subchannel
     * counts into the stored map, and copies the current subchannel's count into the channel info.
     */
    public static void parseOnlineStatChangeEventArgs(@NotNull OnlineStatChangeEventArgs eventArgs) {
        if (getChannelApi() == null) {
            return;
        }
        ChannelInfo currentChannelInfo = getChannelApi().getCurrentChannel();
        long mOnTotalLineCount = getChannelApi().getOnTotalLineCount();
        TreeMap<Long, Integer> mSubOnlineCountMap;
        if (eventArgs.isSuccess()) {
            getChannelApi().setOnTotalLineCount(eventArgs.getTotalCnt());
            mSubOnlineCountMap = getChannelApi().getSubOnlineCountMap();
            // When the API already holds a map, the merge writes into that same object and returns
            // it. The local reference therefore sees the new counts read below.
            getChannelApi().setSubOnlineCountMap(mergeSubOnlineCountMap(mSubOnlineCountMap, eventArgs.getSidAndOnLineCntArray()));
            // The lookup is done against the map stored in the API after the set above, so a
            // subchannel counts as present if either the old map or the event contained it.
            if (!isContainerInMap(currentChannelInfo.subSid)) {
                LogUtil.e(TAG, "[parseOnlineStatChangeEventArgs] not currentChannelInfo Online");
            } else {
                // Checking for null first avoids unboxing a missing count.
                if (mSubOnlineCountMap.get(currentChannelInfo.subSid) != null) {
                    currentChannelInfo.onlineCount = mSubOnlineCountMap.get(currentChannelInfo.subSid);
                }
            }
        }
    }

    /**
     * Merges per-subchannel online counts. It is synchronized on the class, so merges do not
     * interleave. The result is never null: when array2 is null or empty it returns array1, or a
     * new empty map if array1 is null. Otherwise array2's entries overwrite equal keys in array1,
     * which is changed in place and returned. Example: {10:5, 20:7} merged with {20:9, 30:1} gives
     * {10:5, 20:9, 30:1}.
     */
    public synchronized static TreeMap<Long, Integer> mergeSubOnlineCountMap(TreeMap<Long, Integer> array1,
                                                                             TreeMap<Long, Integer> array2) {
        if (array2 == null || array2.size() == 0) {
            if (array1 == null) {
                array1 = new TreeMap<Long, Integer>();
            }
            return array1;
        }
        if (array1 == null) {
            array1 = new TreeMap<Long, Integer>();
        }
        try {
            // A null key can be tested for only when there is a custom comparator, because a
            // naturally ordered TreeMap throws on a null key. Any Throwable is swallowed. The
            // removal also changes the map the caller passed in.
            if (array2.comparator() != null && array2.containsKey(null)) {
                array2.remove(null);
            }
        } catch (Throwable e) {
        }
        // putAll keeps the TreeMap ordering by subchannel id.
        array1.putAll(array2);
        return array1;
    }

    /**
     * Answers false when there is no API, or when the lookup throws, for example because no map is
     * stored yet.
     */
    private static boolean isContainerInMap(long subSid) {
        if (getChannelApi() == null) {
            LogUtil.e(TAG, "isContainerInMap error: getChannelApi is null");
            return false;
        }
        try {
            TreeMap<Long, Integer> mSubOnlineCountMap = getChannelApi().getSubOnlineCountMap();
            return mSubOnlineCountMap.containsKey(subSid);
        } catch (Exception e) {
            return false;
        }
    }

    // 踢人
    public static void parseKickOffnotifyEventArgs(@NotNull KickOffnotifyEventArgs eventArgs) {
    }

    /*'*
     * 进入频道踢人信息
     */
    public static void parseKickOffSubChannelNotifyEventArgs(@NotNull KickOffSubChannelNotifyEventArgs eventArgs) {
    }


    public static void parsePullPeopleEventArgs(@NotNull PullPeopleEventArgs args) {
    }

    public static void parseOnlineUserChangeNotifyEventArgs(@NotNull OnlineUserChangeNotifyEventArgs args) {
    }

    /**
     * Applies a role change for any user in the current top channel to the passed-in impl rather
     * than the registry's API. It updates that user's role map, the login user's power info, and
     * the admin list and admin map. Outcomes are written back onto eventArgs: isNotify,
     * needCurUidReqUserPermissions, the login-roles args, a RolesChangeEvent, and uids appended to
     * needRequestDetailUidList.
     */
    public static void parseChangeUserRoleEventArgs(ChannelApiImpl impl, ChangeUserRoleEventArgs eventArgs) {

        if (eventArgs == null) {
            LogUtil.i(TAG, "parseChangeUserRoleEventArgs == null, so return");
            return;
        }

        // The handler appends uids to the first list when an admin name could only be taken from
        // the channel user list, so the caller can request details for them.
        List<Long> needRequestDetailUidList = eventArgs.needRequestDetailUidList;
        List<Long> needRequestChannelUserInfoList = eventArgs.needRequestChannelUserInfoList;

        ChannelInfo channelInfo = impl.getCurrentChannel();

        long eventSubSid = eventArgs.getSubSid();
        // Events for another top channel fall through without any change.
        if (eventArgs.getSid() == channelInfo.topSid) {

            LogUtil.i(TAG, "parseChangeUserRoleEventArgs currentChannelInfo.subSid = " + channelInfo.subSid + " mSubSid = "
                    + eventSubSid + " uid = " + eventArgs.getUid() + " mRoler = " + eventArgs.getRole());

            // When the user is in a positive subchannel, the role is recorded under that
            // subchannel rather than the event's. Example: current sub 200 and event sub 300 store
            // the role under key 200. The order-type checks below still compare against the
            // event's original subSid.
            if (channelInfo.subSid > 0 && eventSubSid != channelInfo.subSid) {
                eventSubSid = channelInfo.subSid;
            }
            // Users not in the current user list get no role-map update here. A later branch may
            // create an entry for them.
            ChannelUserInfo channelUserInfo = impl.getCurrentChannelUserListInfo().get(eventArgs.getUid());
            if (channelUserInfo != null) {
                channelUserInfo.channelRolerMap.put(eventSubSid, eventArgs.getRole());
            }

            LogUtil.i(TAG, "parseChangeUserRoleEventArgs currentChannelInfo.subSid = " + channelInfo.subSid + " mSubSid = "
                    + eventSubSid + " otherUid = " + eventArgs.getUid() + " mRoler = " + eventArgs.getRole() +
                    " channelOrderType = " + channelInfo.channelOrderType() + ", channelUserInfo="
                    + channelUserInfo);

            AbsBzInfoProvider bzProvider = null;
            IChannelService service = getChannelService();
            if (service != null) {
                bzProvider = service.getBzInfoProvider();
            }

            // bzProvider stays null when no service is registered, which skips this block.
            if (bzProvider != null && bzProvider.isLogin() && eventArgs.getUid() == bzProvider.getLoginUid()) {
                ChannelLoginUserPowerInfo channelLoginUserPowerInfo = impl.getCurrentChannelLoginUserPowerInfo();
                channelLoginUserPowerInfo.topSid = eventArgs.getSid();

                channelLoginUserPowerInfo.channelRolerMap.put(eventSubSid, eventArgs.getRole());

                // Admin status is checked after the new role is stored, so a promotion to admin of
                // the current channel asks the caller to request permissions.
                if (channelLoginUserPowerInfo.isChannelAdmin(channelInfo.topSid, channelInfo.subSid)) {
                    eventArgs.needCurUidReqUserPermissions = true;
                }

                ChangeUserRoleEventArgs.IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs
                        mIChannelLinkClientOnChannelCurrentLoginRolersEventArgs = new ChangeUserRoleEventArgs.IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs(channelInfo,
                        channelLoginUserPowerInfo, false);
                eventArgs.mIChannelLinkClientOnChannelCurrentLoginRolersEventArgs = mIChannelLinkClientOnChannelCurrentLoginRolersEventArgs;
            }

            ChannelAdminListInfo currentChannelAdminListInfo = impl.getCurrentChannelAdminListInfo();
            // Roles below 150 count as non-admin. The uid leaves the admin list, and any admin map
            // entry is updated and then removed. Example: an entry with role 175 receiving role
            // 100 ends with preRole 175 and role 100 before it is removed.
            if (eventArgs.getRole() < 150) {
                if (currentChannelAdminListInfo.channelAdminList.contains(eventArgs.getUid())) {
                    currentChannelAdminListInfo.channelAdminList.remove(eventArgs.getUid());
                }
                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(eventArgs.getUid()) >= 0) {
                    AdminInfo adminInfo = currentChannelAdminListInfo.channelAdminMap.get(eventArgs.getUid());
                    adminInfo.preRole = adminInfo.role;
                    adminInfo.role = eventArgs.getRole();
                    // isChange becomes true only for an entry whose name and gender were never
                    // filled. Such an entry also gets no RolesChangeEvent, though isNotify is
                    // still set.
                    adminInfo.isChange = !adminInfo.updateRoleNameAndGender;
                    LogUtil.i(TAG, "parseChangeUserRoleEventArgs adminInfo " + adminInfo);
                    currentChannelAdminListInfo.channelAdminMap.remove(eventArgs.getUid());
                    if (adminInfo.updateRoleNameAndGender) {
                        eventArgs.rolesChangeEvent = new RolesChangeEvent(eventArgs.getUid(), adminInfo, false);
                    }
                    eventArgs.isNotify = true;
                }
            } else {

                // Roles of 150 and up join the admin list, and the uid is added only once.
                if (!currentChannelAdminListInfo.channelAdminList.contains(eventArgs.getUid())) {
                    currentChannelAdminListInfo.channelAdminList.add(eventArgs.getUid());
                }

                // Roles 150–199 are filtered by channel order type. Type 0 always returns, type 1
                // returns when the event is for another subchannel, and type 2 returns when it is
                // for the current one. Roles of 200 and up skip these checks. The admin list was
                // already updated before any of these returns.
                if (eventArgs.getRole() < 200) {    // 200以上的角色通知
                    if (channelInfo.channelOrderType() == 0) {
                        LogUtil.i(TAG, "parseChangeUserRoleEventArgs return");
                        return;
                    } else if (eventArgs.getSubSid() != channelInfo.subSid && channelInfo.channelOrderType() == 1) {
                        LogUtil.i(TAG, "parseChangeUserRoleEventArgs return");
                        return;
                    } else if (eventArgs.getSubSid() == channelInfo.subSid && channelInfo.channelOrderType() == 2) {
                        LogUtil.i(TAG, "parseChangeUserRoleEventArgs return");
                        return;
                    }
                }

                boolean isUp = false;
                AdminInfo adminInfo;
                // Reuses the existing admin entry so that its previous role and filled flag are
                // kept.
                if (currentChannelAdminListInfo.channelAdminMap.indexOfKey(eventArgs.getUid()) >= 0) {
                    adminInfo = currentChannelAdminListInfo.channelAdminMap.get(eventArgs.getUid());
                } else {
                    adminInfo = new AdminInfo();
                }
                // Uid, gender and name are overwritten from the event before the role comparison,
                // so an existing entry is refreshed even when the role is unchanged.
                adminInfo.uid = eventArgs.getUid();
                adminInfo.gender = eventArgs.mGender;
                adminInfo.userName = eventArgs.nick;
                // There are three paths for a changed role: an entry already filled, an unfilled
                // entry whose user has a name in the channel user list, and neither.
                if (adminInfo.role != eventArgs.getRole()) {
                    LogUtil.i(TAG, "parseChangeUserRoleEventArgs adminInfo " + adminInfo.toString());

                    if (adminInfo.updateRoleNameAndGender) {
                        // isUp means the new role is higher than the stored one. Example: 150 to
                        // 200 gives true.
                        isUp = adminInfo.role < eventArgs.getRole();
                        adminInfo.preRole = adminInfo.role;
                        // An empty name is filled from the provider's cache first. Only when the
                        // cache has nothing is the channel user list name used, and the uid is
                        // then queued for a detail request.
                        if (TextUtils.isEmpty(adminInfo.userName)) {
                            String uName = bzProvider.getCacheUserNameByUid(adminInfo.uid);
                            if (uName != null) {
                                adminInfo.userName = uName;
                            } else {
                                if (channelUserInfo != null && TextUtils.isEmpty(adminInfo.userName)) {
                                    adminInfo.userName = channelUserInfo.name;
                                    needRequestDetailUidList.add(adminInfo.uid);
                                }
                            }
                        }
                        adminInfo.role = eventArgs.getRole();
                        adminInfo.isChange = false;
                        currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), adminInfo);
                        eventArgs.rolesChangeEvent = new RolesChangeEvent(eventArgs.getUid(), adminInfo, isUp);
                    } else {
                        // An unfilled entry becomes filled here using the channel user list.
                        // Gender is copied from the user list only when the event left it as -1.
                        if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                            isUp = adminInfo.role < eventArgs.getRole();
                            adminInfo.preRole = adminInfo.role;
                            adminInfo.role = eventArgs.getRole();
                            if (TextUtils.isEmpty(adminInfo.userName)) {
                                String uName = bzProvider.getCacheUserNameByUid(adminInfo.uid);
                                if (uName != null) {
                                    adminInfo.userName = uName;
                                } else {
                                    adminInfo.userName = channelUserInfo.name;
                                    LogUtil.i(TAG, "needRequestDetail, uid=" + adminInfo.uid);
                                    needRequestDetailUidList.add(adminInfo.uid);
                                }
                            }
                            if (adminInfo.gender == -1) {
                                adminInfo.gender = channelUserInfo.gender;
                            }
                            adminInfo.updateRoleNameAndGender = true;
                            adminInfo.isChange = false;
                            currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), adminInfo);
                            eventArgs.rolesChangeEvent = new RolesChangeEvent(eventArgs.getUid(), adminInfo, isUp);
                        } else {
                            // With no usable user-list data, the change is treated as a promotion
                            // from role 0 and marked isChange. The entry is still stored and
                            // marked filled.
                            isUp = true;
                            adminInfo.role = eventArgs.getRole();
                            adminInfo.preRole = 0;
                            adminInfo.updateRoleNameAndGender = true;
                            adminInfo.isChange = true;
                            currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), adminInfo);
                            LogUtil.i(TAG, "parseChangeUserRoleEventArgs2 ChangeUserRoleEventArgs: adminInfo=" + adminInfo);

                            // A user-list entry is created from the event's nick and gender when
                            // none exists or it lacks a name or gender. Its role is keyed by the
                            // event's own subSid, not the remapped one, and it replaces any entry
                            // for that uid in the current user list.
                            if (channelUserInfo == null || (TextUtils.isEmpty(channelUserInfo.name)
                                    || channelUserInfo.gender == -1)) {
                                channelUserInfo = new ChannelUserInfo();
                                channelUserInfo.name = eventArgs.nick;
                                channelUserInfo.gender = eventArgs.mGender;
                                channelUserInfo.userId = eventArgs.getUid();
                                channelUserInfo.channelRolerMap.put(eventArgs.getSubSid(), eventArgs.getRole());
                                LogUtil.i(TAG, "need make a channelUserInfo, uid=" + adminInfo.uid
                                        + ", channelUserInfo=" + channelUserInfo);
                                impl.getCurrentChannelUserListInfo().put(eventArgs.getUid(), channelUserInfo);
                            }
                            eventArgs.rolesChangeEvent = new RolesChangeEvent(eventArgs.getUid(), adminInfo, isUp);
                        }
                    }
                    // Any role change that reaches this point asks the caller to notify, including
                    // the third path.
                    eventArgs.isNotify = true;
                } else {
                    LogUtil.i(TAG, "parseChangeUserRoleEventArgs: ignore, is the same role");
                }
            }
        }
    }


    /**
     * Builds one user info per struct, reading the uid from int key 1, gender from key 3 and the
     * signature from string key 101 using the default charset. Per-subchannel roles come from
     * ChannelRoleList.parse. A null list throws rather than returning empty.
     */
    public static List<ChannelUserInfo> parseChanelUserInfoList(List<ChannelUserStruct> userStructs) {

        List<ChannelUserInfo> channelUserInfoList = new ArrayList<>();
        for (ChannelUserStruct user : userStructs) {
            ChannelUserInfo channelUserInfo = new ChannelUserInfo();
            channelUserInfo.userId = user.getLongVal(1);
            channelUserInfo.name = user.getNickName();
            channelUserInfo.gender = user.getLongVal(3);
            channelUserInfo.sign = new String(user.getStrVal(101));
            channelUserInfo.strVal = user.getStrVal();
            ChannelRoleList roleList = ChannelRoleList.parse(user);
            for (SubChannelRole role : roleList.getSubChannelRoleList()) {
                channelUserInfo.channelRolerMap.put(role.getSubSid(), role.getRole());
            }

            channelUserInfoList.add(channelUserInfo);
            LogUtil.i(TAG, "parseChanelUserInfoList: uid=" + user.getUid() + ", channelUserInfo=" + channelUserInfo );
        }
        return channelUserInfoList;
    }

    /**
     * Wraps each entry's string map in a channel struct. A null array gives an empty list.
     */
    public static List<ChannelStructInfo> parseChannelListInfo(AthSessEvent.ChInfoKeyVal[] chInfos) {
        List<ChannelStructInfo> list = new ArrayList<>();
        if (chInfos != null) {
            for (AthSessEvent.ChInfoKeyVal chInfo : chInfos) {
                list.add(new ChannelStructInfo(chInfo.strVal));
            }
        }
        return list;
    }

    /**
     * Reads a 32-bit int as unsigned. Positive values pass through, and zero or negative values
     * are masked to their low 32 bits. Example: -1 gives 4294967295 and 0 gives 0.
     */
    public static long toUnsignedLong(final int value) {
        if (value > 0) {
            return value;
        }
        return value & 0xffffffffL;
    }


    /**
     * Sets isFreeVoice from permission 33, but only when the event is for the logged-in uid. It
     * does not check the channel ids.
     */
    public static void parseSessUpdateUserPermEventArgs(@NotNull SessUpdateUserPermEventArgs eventArgs) {
        if (getChannelApi() == null) {
            return;
        }
        if (eventArgs.getUid() == getLoginUid()) {
            boolean speak = eventArgs.hasPermission(33);
            ChannelLoginUserPowerInfo powerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
            powerInfo.isFreeVoice = speak;
        }
    }

    /**
     * Same conversion as parseChannelListInfo, but with no null check on the array.
     */
    public static List<ChannelStructInfo> convertChannelInfo(@NonNull AthSessEvent.ChInfoKeyVal[] chInfos) {
        List<ChannelStructInfo> channelStructList = new ArrayList<>();
        for (AthSessEvent.ChInfoKeyVal chInfo : chInfos) {
            channelStructList.add(new ChannelStructInfo(chInfo.strVal));
        }
        return channelStructList;
    }

    /**
     * Copies each subchannel id and role pair in order. A null list gives an empty list.
     */
    public static List<SubChannelRole> convertAthChannelRole(List<AthSessEvent.SubChannelRoler> mRoles) {
        List<SubChannelRole> subChannelRoleList = new ArrayList<>();
        if (mRoles != null) {
            for (AthSessEvent.SubChannelRoler role : mRoles) {
                subChannelRoleList.add(new SubChannelRole(role.mSubSid, role.mRoler));
            }
        }
        return subChannelRoleList;
    }

    /**
     * For the logged-in user in the current top channel, writes every subchannel role from the
     * event into the power info. When the role for curSubSid is 150 or higher, it also makes sure
     * the admin list and admin map hold the user with that role. Roles below 150 do not remove the
     * user from the admin list here. Events that do not match are only logged.
     */
    public static void parseCurrentUserRoleChangeEventArgs(@NotNull UserRoleChangeEventArgs eventArgs, long curSubSid) {

        if (getChannelApi() == null) {
            return;
        }
        ChannelInfo channelInfo = getChannelApi().getCurrentChannel();
        ChannelAdminListInfo currentChannelAdminListInfo = getChannelApi().getCurrentChannelAdminListInfo();
        if (eventArgs.getSid() == channelInfo.topSid && isLogin() && eventArgs.getUid() == getLoginUid()) {
            ChannelLoginUserPowerInfo powerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
            powerInfo.topSid = eventArgs.getSid();
            for (SubChannelRole subChannelRole : eventArgs.getSubChannelRoles()) {
                LogUtil.i(TAG, "parseUserRoleChangeEventArgs: " +
                        "mSubSid=" + subChannelRole.getSubSid() + " mUid=" + eventArgs.getUid() + " mRoler = " + subChannelRole.getRole()
                        + ", curSubSid=" + curSubSid);
                powerInfo.channelRolerMap.put(subChannelRole.getSubSid(), subChannelRole.getRole());
                // Only the subchannel passed by the caller syncs into the admin structures. Roles
                // for other subchannels change only the power info map.
                if (curSubSid == subChannelRole.getSubSid() && subChannelRole.getRole() >= 150) {
                    LogUtil.i(TAG, "parseUserRoleChangeEventArgs: try sync my role to admin list");
                    if (!currentChannelAdminListInfo.channelAdminList.contains(eventArgs.getUid())) {
                        currentChannelAdminListInfo.channelAdminList.add(eventArgs.getUid());
                    }
                    AdminInfo myAdminInfo = currentChannelAdminListInfo.channelAdminMap.get(eventArgs.getUid());
                    // A missing map entry is created fresh, with isChange false so it is not
                    // reported as a pending change.
                    if (myAdminInfo == null) {
                        LogUtil.i(TAG, "parseUserRoleChangeEventArgs: create myself admininfo, role="
                                + subChannelRole.getRole());
                        myAdminInfo = new AdminInfo();
                    }
                    myAdminInfo.uid = eventArgs.getUid();
                    myAdminInfo.isChange = false;
                    myAdminInfo.role = subChannelRole.getRole();
                    currentChannelAdminListInfo.channelAdminMap.put(eventArgs.getUid(), myAdminInfo);
                    LogUtil.i(TAG, "parseUserRoleChangeEventArgs: update myAdminInfo: " + myAdminInfo);
                }
            }
            LogUtil.i(TAG, "parseUserRoleChangeEventArgs: powerInfo=" + powerInfo);
        } else {
            LogUtil.w(TAG, "parseUserRoleChangeEventArgs: ignore, eventArgs.getSid()=" + eventArgs.getSid()
                    + ", channelInfo.topSid=" + channelInfo.topSid
                    + ", eventArgs.getUid()=" + eventArgs.getUid() + ", getLoginUid=" + getLoginUid()
                    + ", isLogin()=" + isLogin());
        }
    }

    public static void parseMultiKickOffNotifyEventArgs(@NotNull MultiKickOffNotifyEventArgs args) {
    }

    public static void parseMultiKickOffResEventArgs(@NotNull MultiKickOffResEventArgs eventArgs) {
    }

    /**
     * Same permission 33 update as parseSessUpdateUserPermEventArgs, applied from a permissions
     * reply.
     */
    public static void parseUserPermissionsResEventArgs(@NotNull UserPermissionsResEventArgs eventArgs) {
        if (getChannelApi() == null)
            return;
        if (eventArgs.getUid() == getLoginUid()) {
            boolean speak = eventArgs.hasPermission(33);
            ChannelLoginUserPowerInfo powerInfo = getChannelApi().getCurrentChannelLoginUserPowerInfo();
            powerInfo.isFreeVoice = speak;
        }
    }

}
