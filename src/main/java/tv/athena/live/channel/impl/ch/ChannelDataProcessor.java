/*
 * Turns channel protocol events into event-args objects, and while doing so updates the state that
 * ChannelApiImpl shares across calls: the current ChannelInfo, the admin list and admin map, and
 * the user cache. An admin-list event seeds admin entries from the user cache. An admin-change
 * notification adds, refreshes or drops admins, resolving each role in sub, parent, then top
 * channel order. User-info events keep only valid users and pass each one to changeRoleUserInfo,
 * which fills in cached admins and reports role changes. A sub-channel info event copies
 * description fields into the current ChannelInfo after cloning it as the previous snapshot.
 */
package tv.athena.live.channel.impl.ch;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.sdkwrapper.yylive.event.AdminChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.FetchSubChInfoEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserStructEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelAdminListEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SubChannelUserStructByPosEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserInfoChangeEventArgs;
import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelAdminListInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelUserInfo;

import java.util.List;
import java.util.TreeMap;

import tv.athena.core.axis.Axis;
import tv.athena.easysignal.log.LogUtil;
import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.api.event.RolesChangeEvent;
import tv.athena.live.channel.uitls.ObjectCloneUtil;
import tv.athena.live.channel.uitls.ParseEventUtil;
import tv.athena.live.signalapi.entity.AthLoginEvent;
import tv.athena.live.signalapi.entity.AthSessEvent;

/**
 * 处理yyp协议响应数据
 */
class ChannelDataProcessor {

    private static final String TAG = "ch==ChannelDataProcessor";

    /**
     * Looks the service up through Axis on every call; the result can be null, so each caller
     * checks it before reading the business name cache.
     */
    private static IChannelService getChannelService() {
        IChannelService axisService = Axis.Companion.getService(IChannelService.class);
        return axisService;
    }

    /**
     * Returns null only when the event or its admin map is null; otherwise returns the args, even
     * if an exception stops the work partway. Only uids listed under the current subSid are
     * merged. New uids are sorted into hitCacheAdminList (found in the user cache) or
     * notHitCacheAdminUidList (not found), so the caller knows whom to fetch. Uids that already
     * have an AdminInfo are left untouched.
     */
    public static SubChannelAdminListEventArgs parseSubChannelAdminListEvent(ChannelApiImpl channelApiImpl, AthSessEvent.ETSubChAdminList event) {
        if (event == null || event.admin == null) {
            LogUtil.e(TAG, "parseSubChannelAdminListEvent: ignore, admin is null");
            return null;
        }
        SubChannelAdminListEventArgs resultArgs = new SubChannelAdminListEventArgs(event.getTopSid(), event.getASid(), event.getCtx(),
                event.getTopSid(), event.admin);
        try {
            ChannelInfo channelInfo = channelApiImpl.getCurrentChannel();
            ChannelAdminListInfo channelAdminListInfo = channelApiImpl.getCurrentChannelAdminListInfo();
            LogUtil.i(TAG, "parseSubChannelAdminListEvent: topSid=" + event.getTopSid() + " currentChannelInfo.topSid=" + channelInfo.topSid + " et.admin=" + event.admin.size());
            // An empty map or a different top channel ends the work early; the args still carry
            // the raw admin map, but the shared admin state is not changed.
            if (event.admin.size() <= 0 || event.topsid != channelInfo.topSid) {
                return resultArgs;
            }
            // The admin map is keyed by sub-channel sid, so admins of other sub channels in the
            // same event are ignored; isReqSuccess is set only when the current subSid has an
            // entry.
            long[] adminList = event.admin.get(channelInfo.subSid);
            if (adminList != null) {
                LogUtil.i(TAG, "parseSubChannelAdminListEvent: adminList=" + adminList.length);
                channelAdminListInfo.isReqSuccess = true;

                StringBuilder sb = new StringBuilder();
                for (long uid : adminList) {
                    // The contains check keeps channelAdminList free of duplicates when the same
                    // uid arrives again in a later event.
                    if (!channelAdminListInfo.channelAdminList.contains(uid)) {
                        channelAdminListInfo.channelAdminList.add(uid);
                    }

                    // An existing entry is kept as is, so fields already filled by change
                    // notifications are not overwritten with user-cache values.
                    AdminInfo adminInfo = channelAdminListInfo.channelAdminMap.get(uid);
                    if (adminInfo == null) {
                        ChannelUserInfo channelUserInfo = channelApiImpl.getCurrentChannelUserListInfo().get(uid);
                        adminInfo = new AdminInfo();
                        adminInfo.uid = uid;
                        adminInfo.isChange = false;
                        if (channelUserInfo != null) {
                            adminInfo.uid = channelUserInfo.userId;
                            adminInfo.gender = channelUserInfo.gender;
                            adminInfo.userName = channelUserInfo.name;
                            // Marking the entry complete matters later:
                            // parseAdminChangeNotifyEvent skips complete entries whose new role is
                            // at least 200.
                            adminInfo.updateRoleNameAndGender = true;


                            // The role is read only from the subSid key; when that key is missing,
                            // the role keeps the AdminInfo default.
                            if (channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid)) {
                                adminInfo.role = channelUserInfo.channelRolerMap.get(channelInfo.subSid);
                                adminInfo.preRole = adminInfo.role;
                            }
                            //收到房主信息时,同时设置sitOwner为adminInfo的uid
                            if (adminInfo.role == 255) {
                                channelApiImpl.setChannelSitOwner(adminInfo.uid);
                            }
                            // userInfo 已默认缓存，直接取
                            resultArgs.hitCacheAdminList.add(adminInfo);
                        } else {
                            // A cache miss still gets an AdminInfo holding only its uid, put into
                            // the map below, so that changeRoleUserInfo can complete it once the
                            // user's info arrives.
                            resultArgs.notHitCacheAdminUidList.add(uid);
                        }
                        channelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                        sb.append(uid).append("=").append(adminInfo.role).append(",");
                    } else {
                        LogUtil.i(TAG, "parseSubChannelAdminListEvent, hit exit admin: " + adminInfo);
                    }
                }
                LogUtil.i(TAG, "parseSubChannelAdminListEvent: adminUids=" + sb.toString());
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "parseSubChannelAdminListEvent error", e);
        }

        return resultArgs;
    }

    /**
     * Returns null for a null event or on any exception. First, each update whose uid has a role
     * map is handled: a role below 150 removes the uid from the list and the map; a higher role
     * adds it and builds or refreshes its AdminInfo from the notification, the business name cache
     * and the user cache. The removes are handled afterwards, so a uid that is both updated and
     * removed ends up absent.
     */
    public static AdminChangeNotifyEventArgs parseAdminChangeNotifyEvent(ChannelApiImpl channelApiImpl, AthSessEvent.ETPushChannelAdmin event) {
        if (event == null) {
            LogUtil.i(TAG, "parseAdminChangeNotifyEvent: ignore, data is null");
            return null;
        }
        try {
            AdminChangeNotifyEventArgs eventArgs = new AdminChangeNotifyEventArgs(event.getTopSid(), event.getASid(), event.getCtx(), event.userRolers, event.removes, ParseEventUtil.convertUserStruct(event.updates));

            ChannelInfo channelInfo = channelApiImpl.getCurrentChannel();
            ChannelAdminListInfo channelAdminListInfo = channelApiImpl.getCurrentChannelAdminListInfo();
            LogUtil.i(TAG, "parseAdminChangeNotifyEvent: updates.size=" + eventArgs.getUpdates().size());
            for (ChannelUserStruct struct : eventArgs.getUpdates()) {
                LogUtil.i(TAG, "admin update-> " + struct);
                long uid = struct.getUid();
                // Key 3 of the struct is read as gender; -1 is treated below as "not provided".
                long gender = struct.getLongVal(3);
                String nickStr = struct.getNickName();

                // An update with no role entry for its uid is skipped entirely, even though it was
                // logged above.
                TreeMap<Long, Integer> sparseRoleIntArray = eventArgs.getAddUsers().get(uid);
                // 处理第一步身份是否包含admin
                if (sparseRoleIntArray != null && sparseRoleIntArray.size() > 0) {
                    // Example: subSid 20, parentSid 10, topSid 1 and a role map {10:200, 1:255}
                    // gives role 200 from the parent. If none of the three sids is present, role
                    // stays 0 and the uid is treated as a non-admin.
                    int role = 0;

                    //按子频道、父频道、顶级频道的顺序取身份
                    if (sparseRoleIntArray.containsKey(channelInfo.subSid)) {
                        role = sparseRoleIntArray.get(channelInfo.subSid);
                    } else if (sparseRoleIntArray.containsKey(channelInfo.parentSid)) {
                        role = sparseRoleIntArray.get(channelInfo.parentSid);
                    } else if (sparseRoleIntArray.containsKey(channelInfo.topSid)) {
                        role = sparseRoleIntArray.get(channelInfo.topSid);
                    }

                    // 处理第二步移除非管理员，管理员利于上一个uid匹配成功的再同步
                    if (role < 150) {
                        //不是管理员，要删除了
                        if (channelAdminListInfo.channelAdminList.contains(uid)) {
                            // 表明是管理员
                            channelAdminListInfo.channelAdminList.remove((Long) uid);
                        }

                        if (channelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                            channelAdminListInfo.channelAdminMap.remove(uid);
                        }
                    } else {
                        //是否管理员，还是修改了身份待添加

                        if (!channelAdminListInfo.channelAdminList.contains(uid)) {
                            channelAdminListInfo.channelAdminList.add(uid);
                        }

                        // For channel order type 2, a role below 200 that is given for the current
                        // subSid but not for parentSid drops the map entry and skips
                        // handleAdminList. The uid stays in channelAdminList.
                        boolean removeFromAdminMap = role < 200 && channelInfo.channelOrderType() == 2
                                && sparseRoleIntArray.containsKey(channelInfo.subSid) && !sparseRoleIntArray.containsKey(channelInfo.parentSid);
                        if (removeFromAdminMap) {
                            //如果顺序频道，同时收到当前sid和parentSid,当前sid身份发生变化，从列表删除。其他用户列表中会同步
                            if (channelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                                // 表明是管理员
                                channelAdminListInfo.channelAdminMap.remove(uid);
                            }
                            continue;
                        }


                        //这里接着先取出cache的adminInfo数据，为后面判断准备
                        AdminInfo adminInfo;
                        if (channelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                            //这里表示之前已经在缓存内存在了，所以只要同步roles以及变化内容与插件管理
                            adminInfo = channelAdminListInfo.channelAdminMap.get(uid);
                            LogUtil.i(TAG, "hit channelAdminMap: " + uid + ", adminInfo=" + adminInfo);
                            // 已有完整信息且身份不低于200时不再处理
                            if (!adminInfo.updateRoleNameAndGender || role < 200) {
                                if (adminInfo.role != role) {
                                    adminInfo.role = role;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            LogUtil.i(TAG, "not hit channelAdminMap: " + uid);
                            adminInfo = new AdminInfo();
                            adminInfo.role = role;
                        }


                        adminInfo.uid = uid;

                        //gender 和nick如果adminInfo内已有,这里不需要更新了
                        //根据用户uid缓存查看用户是否存在缓存
                        //这里处理是否有主动请求了用户
                        adminInfo.needRequest = false;
                        ChannelUserInfo channelUserInfo = channelApiImpl.getCurrentChannelUserListInfo().get(uid);
                        LogUtil.i(TAG, "parseAdminChangeNotifyEvent: find userList cache=" + channelUserInfo);

                        //这里处理性别
                        if (adminInfo.gender == -1) {
                            if (gender == -1) {
                                // 自己取，如果没有拿到，则主动请求单个用户
                                if (channelUserInfo != null) {
                                    adminInfo.gender = channelUserInfo.gender;
                                } else {
                                    adminInfo.needRequest = true;
                                }
                            } else {
                                adminInfo.gender = gender;
                            }
                        }
                        //这里处理用户名
                        if (TextUtils.isEmpty(adminInfo.userName)) {
                            if (TextUtils.isEmpty(nickStr)) {
                                String bzCacheName = null;
                                if (getChannelService() != null) {
                                    bzCacheName = getChannelService().getBzInfoProvider().getCacheUserNameByUid(uid);
                                    LogUtil.i(TAG, "parseAdminChangeNotifyEvent: hit bzCacheName=" + bzCacheName);
                                }
                                if (bzCacheName != null) {
                                    // 1. 业务上有缓存优先用业务
                                    adminInfo.userName = bzCacheName;
                                } else if (channelUserInfo != null && !TextUtils.isEmpty(channelUserInfo.name)) {
                                    // 2. userList或者userInfoList上有值，则临时赋值，待业务返回后，重新刷新
                                    adminInfo.userName = channelUserInfo.name;
                                    eventArgs.needUpdateNameAdminList.add(adminInfo);
                                } else {
                                    // 3. 最后自己主动请求
                                    adminInfo.needRequest = true;
                                }
                            } else {
                                adminInfo.userName = nickStr;
                            }
                        }


                        // The flag is only ever set to true here, never cleared; once complete, an
                        // entry stops receiving role updates of 200 or more (see the check above).
                        if (!TextUtils.isEmpty(adminInfo.userName) && adminInfo.gender != -1) {
                            adminInfo.updateRoleNameAndGender = true;
                        }
                        //这里处理是否有变化，这里表示身份是否变化
                        adminInfo.isChange = false;

                        //设置房主信息
                        if (adminInfo.role == 255) {
                            channelApiImpl.setChannelSitOwner(adminInfo.uid);
                        }
                        // handleAdminList receives each admin that made it through this pass;
                        // skipped and removed uids are not in it.
                        eventArgs.handleAdminList.add(adminInfo);
                        LogUtil.i(TAG, "parseAdminChangeNotifyEvent: channelAdminMap.put->" + adminInfo + ", needRequest=" + adminInfo.needRequest);
                        // The same AdminInfo object is put back, so an entry that already existed
                        // is updated in place.
                        channelAdminListInfo.channelAdminMap.put(uid, adminInfo);
                    }
                }
            }

            // 处理被移除的管理员
            for (Long uid : eventArgs.getRemoves()) {
                LogUtil.i(TAG, "admin remove-> " + uid);
                if (channelAdminListInfo.channelAdminList.contains(uid)) {
                    // 表明是管理员
                    channelAdminListInfo.channelAdminList.remove(uid);
                }

                if (channelAdminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                    channelAdminListInfo.channelAdminMap.remove(uid);
                }
            }

            return eventArgs;
        } catch (Throwable e) {
            LogUtil.e(TAG, "parseAdminChangeNotifyEvent error", e);
        }
        return null;
    }

    /**
     * Builds args from a session user-info event. Only users with a non-empty name and a gender of
     * 0 or 1 are kept. Each kept user is added to channelUserInfoList and passed to
     * changeRoleUserInfo, which appends to the args' rolesChangeEventList and
     * needRequestDetailUserInfo lists.
     */
    public static QueryUserStructEventArgs parseUserInfoListEvent(ChannelApiImpl channelApiImpl, AthSessEvent.ETSessUInfo et) {
        List<ChannelUserStruct> userList = ParseEventUtil.convertUserStruct(et.uinfos);
        QueryUserStructEventArgs eventArgs = new QueryUserStructEventArgs(et.getTopSid(), et.getASid(), et.getCtx(), userList);
        LogUtil.i(TAG, "parseUserInfoListEvent: userList.size=" + userList.size());

        List<ChannelUserInfo> simpleUserList = ParseEventUtil.parseChanelUserInfoList(userList);
        for (ChannelUserInfo channelUserInfo : simpleUserList) {
            // Any gender other than 0 or 1 marks the record invalid; for example, a user with
            // gender -1 is logged and dropped.
            boolean validGenderValue = channelUserInfo.gender == 1 || channelUserInfo.gender == 0;
            if (TextUtils.isEmpty(channelUserInfo.name) || !validGenderValue) {
                LogUtil.i(TAG, "parseUserInfoListEvent: invalid userInfo: " + channelUserInfo);
                continue;
            }
            eventArgs.channelUserInfoList.add(channelUserInfo);
            changeRoleUserInfo(channelApiImpl, channelUserInfo, eventArgs.rolesChangeEventList, eventArgs.needRequestDetailUserInfo);
        }

        LogUtil.i(TAG, "parseUserInfoListEvent, checkCurAdminSize: " + channelApiImpl.getCurrentChannelAdminListInfo().channelAdminList.size());

        return eventArgs;
    }


    /**
     * Same filtering and admin processing as parseUserInfoListEvent, but for the login key-value
     * event. The top and sub sids come from the current channel rather than from the event, both
     * for conversion and for the args.
     */
    public static QueryUserStructEventArgs parseUserInfoListEventV2(ChannelApiImpl channelApiImpl, AthLoginEvent.ETIMUInfoKeyVal et) {
        List<ChannelUserStruct> userList = ParseEventUtil.convertUserStructV2(et.uinfos,
                channelApiImpl.getCurrentChannel().topSid,
                channelApiImpl.getCurrentChannel().subSid);
        QueryUserStructEventArgs eventArgs = new QueryUserStructEventArgs(channelApiImpl.getCurrentChannel().topSid,
                channelApiImpl.getCurrentChannel().subSid,
                et.getCtx(),
                userList);
        LogUtil.i(TAG, "parseUserInfoListEvent: userList.size=" + userList.size());

        List<ChannelUserInfo> simpleUserList = ParseEventUtil.parseChanelUserInfoList(userList);
        for (ChannelUserInfo channelUserInfo : simpleUserList) {
            boolean validGenderValue = channelUserInfo.gender == 1 || channelUserInfo.gender == 0;
            if (TextUtils.isEmpty(channelUserInfo.name) || !validGenderValue) {
                LogUtil.i(TAG, "parseUserInfoListEvent: invalid userInfo: " + channelUserInfo);
                continue;
            }
            eventArgs.channelUserInfoList.add(channelUserInfo);
            changeRoleUserInfo(channelApiImpl, channelUserInfo, eventArgs.rolesChangeEventList, eventArgs.needRequestDetailUserInfo);
        }

        LogUtil.i(TAG, "parseUserInfoListEvent, checkCurAdminSize: " + channelApiImpl.getCurrentChannelAdminListInfo().channelAdminList.size());

        return eventArgs;
    }

    /**
     * Converts a paged user list without any validation or admin-state changes; the sub sid and
     * page position are passed through unchanged.
     */
    public static SubChannelUserStructByPosEventArgs parseUserInfoPageListEvent(ChannelApiImpl channelApiImpl, AthSessEvent.ETSessUInfoPage et) {
        List<ChannelUserStruct> list = ParseEventUtil.convertUserStruct(et.uinfos);
        SubChannelUserStructByPosEventArgs eventArgs = new SubChannelUserStructByPosEventArgs(et.getTopSid(), et.getASid(), et.getCtx(), et.subSid, et.pos, list);
        eventArgs.channelUsers.addAll(ParseEventUtil.parseChanelUserInfoList(list));
        return eventArgs;
    }

    /**
     * Acts only on users already in the admin map who have a resolvable role. It either drops the
     * entry (for order type 2, as in the notify path) or completes its name, gender, role and
     * preRole, and writes the role back into the user's role map. Returns true when the entry was
     * dropped, or when it was incomplete or had role 0 before this call.
     */
    private static boolean changeRoleUserInfo(ChannelApiImpl channelApiImpl, ChannelUserInfo channelUserInfo, List<RolesChangeEvent> rolesChangeEventList, List<Long> needRequestDetailUserInfo) {
        boolean isNotify = false;
        ChannelAdminListInfo channelAdminListInfo = channelApiImpl.getCurrentChannelAdminListInfo();
        ChannelInfo channelInfo = channelApiImpl.getCurrentChannel();

        Integer curSidRole;
        if (channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid)) {
            curSidRole = channelUserInfo.channelRolerMap.get(channelInfo.subSid);
        } else if (channelUserInfo.channelRolerMap.containsKey(channelInfo.parentSid)) {
            curSidRole = channelUserInfo.channelRolerMap.get(channelInfo.parentSid);
        } else {
            // The top-sid lookup is not guarded; when no key matches, get yields null, and the
            // null check below skips all admin processing.
            curSidRole = channelUserInfo.channelRolerMap.get(channelInfo.topSid);
        }

        LogUtil.i(TAG, "changeRoleUserInfo: uid=" + channelUserInfo.userId + ", curSidRole=" + curSidRole);
        if (channelAdminListInfo.channelAdminMap.indexOfKey(channelUserInfo.userId) >= 0 && curSidRole != null) {
            boolean removeFromAdminMap = curSidRole < 200 && channelInfo.channelOrderType() == 2
                    && channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid) && !channelUserInfo.channelRolerMap.containsKey(channelInfo.parentSid);
            if (removeFromAdminMap) {
                //表示role变动移除
                channelAdminListInfo.channelAdminMap.remove(channelUserInfo.userId);
                isNotify = true;
                LogUtil.i(TAG, "changeRoleUserInfo channelAdminMap return remove channelUserInfo.userId = " + channelUserInfo.userId);
            } else {
                //修改封装的adminInfo角色昵称性别
                AdminInfo adminInfo = channelAdminListInfo.channelAdminMap.get(channelUserInfo.userId);

                //信息尚未完整或角色未知时需要通知
                if(!adminInfo.updateRoleNameAndGender || adminInfo.role == 0){
                    isNotify = true;
                }
                adminInfo.uid = channelUserInfo.userId;
                // Unlike the notify path, gender is overwritten here every time, from the
                // validated user info.
                adminInfo.gender = channelUserInfo.gender;
                String bzCacheName = null;
                if (getChannelService() != null) {
                    bzCacheName = getChannelService().getBzInfoProvider().getCacheUserNameByUid(adminInfo.uid);
                }
                // A business-cache name wins. Otherwise the user-info name is used for now, and
                // the uid is added to needRequestDetailUserInfo so the caller can fetch details;
                // this repeats on every call that has no business name.
                if (bzCacheName != null) {
                    // 1. 业务上有缓存优先用业务
                    adminInfo.userName = bzCacheName;
                } else {
                    // 2. userList或者userInfoList上有值，则临时赋值，待业务返回后，重新刷新
                    adminInfo.userName = channelUserInfo.name;
                    needRequestDetailUserInfo.add(adminInfo.uid);
                }

                adminInfo.updateRoleNameAndGender = true;

                // role and preRole are filled only while they are 0, so a non-zero role set by an
                // earlier notification is kept, and curSidRole does not replace it.
                if (adminInfo.role == 0) {
                    adminInfo.role = curSidRole;
                }

                if (adminInfo.preRole == 0) {
                    adminInfo.preRole = curSidRole;
                }

                //判断角色是否变化
                if (adminInfo.isChange) {//发生了角色更换
                    //判断是否升级或者降级
                    boolean isUp = adminInfo.role >= curSidRole;
                    adminInfo.isChange = false;
                    LogUtil.i(TAG, "changeRoleUserInfo channelAdminMap adminInfo " + adminInfo);
                    rolesChangeEventList.add(new RolesChangeEvent(channelUserInfo.userId, adminInfo, isUp));
                }

                if (adminInfo.role == 255) {
                    LogUtil.i(TAG, "changeRoleUserInfo: adminInfo is owner: " + adminInfo);
                    channelApiImpl.setChannelSitOwner(adminInfo.uid);
                }

                channelAdminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);

                //将adminInfo的角色写回用户身份表
                if (channelUserInfo.channelRolerMap.containsKey(channelInfo.subSid)) {
                    channelUserInfo.channelRolerMap.put(channelInfo.subSid, adminInfo.role);
                } else if (channelUserInfo.channelRolerMap.containsKey(channelInfo.parentSid)) {
                    channelUserInfo.channelRolerMap.put(channelInfo.parentSid, adminInfo.role);
                } else if (channelUserInfo.channelRolerMap.containsKey(channelInfo.topSid)) {
                    channelUserInfo.channelRolerMap.put(channelInfo.topSid, adminInfo.role);
                }
                LogUtil.i(TAG, "changeRoleUserInfo-> " + adminInfo);
            }
        }

        return isNotify;
    }

    /**
     * The clone must be taken before parseChannelInfo mutates currentChannelInfo in place; the
     * caller then compares oldChannelInfo with the updated current channel.
     */
    public static FetchSubChInfoEventArgs parseSubChannelInfo(ChannelApiImpl channelApiImpl, AthSessEvent.ETGetSubChInfoKeyVal et) {
        List<ChannelStructInfo> channelStructInfoList = ParseEventUtil.convertChannelInfo(et.chInfos);
        ChannelInfo currentChannelInfo = channelApiImpl.getCurrentChannel();
        ChannelInfo oldChannelInfo = ObjectCloneUtil.clone(currentChannelInfo);
        LogUtil.i(TAG, "oldChannelInfo=" + oldChannelInfo);
        FetchSubChInfoEventArgs eventArgs = new FetchSubChInfoEventArgs(et.getTopSid(), et.getASid(), et.getCtx(), channelStructInfoList);

        parseChannelInfo(channelStructInfoList, currentChannelInfo);

        eventArgs.oldChannelInfo = oldChannelInfo;
        LogUtil.i(TAG, "newChannelInfo=" + currentChannelInfo);
        return eventArgs;
    }

    /**
     * Synchronized on the class, so concurrent parses never interleave their writes to the
     * ChannelInfo. Each record can apply up to three updates: top-level name, logo and sitOwner
     * when pid is "0"; styles when sid is the top channel but not the sub channel; and the full
     * settings when sid is the current sub channel. Empty fields keep the existing values.
     */
    private synchronized static void parseChannelInfo(List<ChannelStructInfo> parserChannelsStruct, ChannelInfo currentChannelInfo) {
        if (currentChannelInfo == null) {
            LogUtil.e(TAG, "parseChannelInfo currentChannelInfo is null");
            return;
        }

        for (ChannelStructInfo chStru : parserChannelsStruct) {
            String sid = new String(chStru.getDescriptionByKey((short) 257));
            String name = new String(chStru.getDescriptionByKey((short) 256));// 频道名称
            String logo = new String(chStru.getDescriptionByKey((short) 292));//频道logo

                                    /*0=常规模式，1=字母模式，2=数字模式，3=保留字模式，5 图片频道，6全屏模板
                                     俱乐部模板（4=分上中下模式，7=月赛事模式，>=100为保留模式）*/
            String style = new String(chStru.getDescriptionByKey((short) 275));

            //0=分上中下，1=单块 2=滚动图片频道-新版（menul+scroll+滚动图+table） 3=滚动图频道 4=滚动图频道（menul+opuc+scroll+静态图）5移动游戏频道 6=视频（table+menu+播放器+scroll+活动） 7=9像素播放器
            String style1 = new String(chStru.getDescriptionByKey((short) 278));
            String style2 = new String(chStru.getDescriptionByKey((short) 279));

            String haspasswd = new String(chStru.getDescriptionByKey((short) 274));
            String pid = new String(chStru.getDescriptionByKey((short) 262));  //父频道
            String templateid = new String(chStru.getDescriptionByKey((short) 0x2004));
            String order = new String(chStru.getDescriptionByKey((short) 290));//频道的房间排序方式
            String waitingTime = new String(chStru.getDescriptionByKey((short) 294));
            //表示最大排麦限制人数
            String maxLength = new String(chStru.getDescriptionByKey((short) 295));
            String bindMobile = new String(chStru.getDescriptionByKey((short) 323));
            String forbidGuestUrl = new String(chStru.getDescriptionByKey((short) 308));
            String forbidMemberUrl = new String(chStru.getDescriptionByKey((short) 318));
            String forbidGuestVoice = new String(chStru.getDescriptionByKey((short) 306));
            String guestLimit = new String(chStru.getDescriptionByKey((short) 297));
            String guestJoinMaixu = new String(chStru.getDescriptionByKey((short) 296));
            String isTxtLimit = new String(chStru.getDescriptionByKey((short) 288));
            String txtLimitTime = new String(chStru.getDescriptionByKey((short) 289)); //文本触发间隔时间
            String guestTxtLimit = new String(chStru.getDescriptionByKey((short) 304));
            String sitOwner = new String(chStru.getDescriptionByKey((short) 0x107)); //拍座模式房主
            String sitMicorTime = new String(
                    chStru.getDescriptionByKey((short) 0x114));//房间拍座-房主闭麦开始时间
            String sitCloseReason = new String(
                    chStru.getDescriptionByKey((short) 8240));// 拍座房间关闭闭麦原因key

            LogUtil.i(TAG, " parseChannelInfo sid = " + sid + " name = " + name
                    + " pid = " + pid
                    + " logo = " + logo
                    + " style = " + style
                    + " style1 = " + style1
                    + " style2 = " + style2
                    + " haspasswd = " + haspasswd
                    + " templateid = " + templateid
                    + " order = " + order
                    + " waitingTime = " + waitingTime
                    + " maxLength = " + maxLength
                    + " bindMobile = " + bindMobile
                    + " forbidGuestUrl = " + forbidGuestUrl
                    + " forbidMemberUrl = " + forbidMemberUrl
                    + " forbidGuestVoice = " + forbidGuestVoice
                    + " guestLimit = " + guestLimit
                    + " guestJoinMaixu = " + guestJoinMaixu
                    + " isTxtLimit = " + isTxtLimit
                    + " txtLimitTime = " + txtLimitTime
                    + " guestTxtLimit = " + guestTxtLimit
                    + ",sitOwer = " + sitOwner
                    + " ,sitMicorTime = " + sitMicorTime
                    + " ,sitCloseReason = " + sitCloseReason);

            LogUtil.i("ChannelInfoUtils", " parseChannelInfo currentChannelInfo topASid = " + currentChannelInfo.topASid
                    + " currentChannelInfo topsid = " + currentChannelInfo.topSid
                    + " currentChannelInfo subsid = " + currentChannelInfo.subSid);

            // pid "0" identifies a top-level record; its sid is not compared with topSid here.
            if (!TextUtils.isEmpty(sid) && (pid.equals("0"))) {
                currentChannelInfo.channelTopName = TextUtils.isEmpty(name) ? currentChannelInfo.channelTopName : name;
                currentChannelInfo.channelLogo = TextUtils.isEmpty(logo) ? currentChannelInfo.channelLogo : logo;
                currentChannelInfo.sitOwner = TextUtils.isEmpty(sitOwner) ? currentChannelInfo.sitOwner : safeParseLong(sitOwner);
            }
            //topsid 和subsid不一致的情况,已经能保证返回为顶级频道或者同时返回顶级和子频道
            if (!TextUtils.isEmpty(sid) && (sid.equals(String.valueOf(currentChannelInfo.topSid))) &&
                    !sid.equals(String.valueOf(currentChannelInfo.subSid))) {
                setChannelStyle1(currentChannelInfo, style1);
                currentChannelInfo.channelStyle2 = TextUtils.isEmpty(style2) ? currentChannelInfo.channelStyle2 : style2;
                // 全屏模板：传6老协议也可以，传2老协议必须新协议
                // 视频模板：传2老协议也可以，传6老协议必须新协议
                // 老协议没有的样式标识，直接老协议下发一个字段即可
                if ("2".equals(style1) || "6".equals(style1)) {
                    currentChannelInfo.channelStyle2 = "";
                }
            }

            // Only a record for the current sub channel touches name, parentSid, order, password,
            // mode and the guest and text limits. Records for sibling channels only contribute
            // through the branches above.
            if (!TextUtils.isEmpty(sid) && sid.equals(String.valueOf(currentChannelInfo.subSid))) {//子频道名称
                currentChannelInfo.channelName = TextUtils.isEmpty(name) ? currentChannelInfo.channelName : name;
                currentChannelInfo.parentSid = TextUtils.isEmpty(pid) ? currentChannelInfo.parentSid : safeParseLong(pid);
                currentChannelInfo.order = TextUtils.isEmpty(order) ? currentChannelInfo.order : safeParseInt(order);
                currentChannelInfo.templateid = TextUtils.isEmpty(templateid) ? currentChannelInfo.templateid : templateid;
                currentChannelInfo.sitOwner = TextUtils.isEmpty(sitOwner) ? currentChannelInfo.sitOwner : safeParseLong(sitOwner);
                if (!TextUtils.isEmpty(haspasswd)) {
                    currentChannelInfo.hasPassWord = !haspasswd.equals("0");
                }

                setChannelMode(currentChannelInfo, style);
                setChannelStyle1(currentChannelInfo, style1);
                // 当前子频道即顶级频道且名称非空时直接使用style2
                if (sid.equals(String.valueOf(currentChannelInfo.topSid)) && !isBlank(name)) {
                    currentChannelInfo.channelStyle2 = style2;
                } else {
                    currentChannelInfo.channelStyle2 =
                            TextUtils.isEmpty(style2) ? currentChannelInfo.channelStyle2 : style2;
                }
                // style1为2或6时清空style2
                if ("2".equals(style1) || "6".equals(style1)) {
                    currentChannelInfo.channelStyle2 = "";
                }
                if (!TextUtils.isEmpty(guestLimit)) {
                    currentChannelInfo.isGuestLimited = "1".equals(guestLimit);
                }
                currentChannelInfo.guestWaitingTime = TextUtils.isEmpty(waitingTime) ? currentChannelInfo.guestWaitingTime : Integer.parseInt(waitingTime);
                currentChannelInfo.guestMaxLength = TextUtils.isEmpty(maxLength) ? currentChannelInfo.guestMaxLength : Integer.parseInt(maxLength);
                if (!TextUtils.isEmpty(bindMobile))
                    currentChannelInfo.needBindMobile = "1".equals(bindMobile);
                if (!TextUtils.isEmpty(forbidGuestUrl))
                    currentChannelInfo.forbidGuestSendUrl = "1".equals(forbidGuestUrl);
                if (!TextUtils.isEmpty(forbidMemberUrl))
                    currentChannelInfo.forbidMemberSendUrl = "1".equals(forbidMemberUrl);
                if (!TextUtils.isEmpty(forbidGuestVoice))
                    currentChannelInfo.forbidGuestVoice = "1".equals(forbidGuestVoice);
                if (!TextUtils.isEmpty(guestJoinMaixu))
                    currentChannelInfo.guestJoinMaixu = "1".equals(guestJoinMaixu);
                if (!TextUtils.isEmpty(isTxtLimit))
                    currentChannelInfo.isTxtLimit = "1".equals(isTxtLimit);
                if (!TextUtils.isEmpty(txtLimitTime))
                    currentChannelInfo.txtLimitTime = safeParseInt(txtLimitTime);
                if (!TextUtils.isEmpty(guestTxtLimit))
                    currentChannelInfo.guestTxtLimit = "1".equals(guestTxtLimit);
                // isRootChannel is only ever set to true here; this method never resets it to
                // false.
                if (currentChannelInfo.subSid == currentChannelInfo.topSid) {
                    currentChannelInfo.isRootChannel = true;
                }

                if (!TextUtils.isEmpty(sitMicorTime))
                    currentChannelInfo.sitMicorTime = safeParseLong(sitMicorTime);

                if (!TextUtils.isEmpty(sitCloseReason))
                    currentChannelInfo.closeReason = safeParseInt(sitCloseReason);
                LogUtil.i(TAG, " parseChannelInfo " + currentChannelInfo);
            }
        }
    }


    /**
     * 频道内用户信息改变
     */
    public static void parseUserListChangedEvent(UserInfoChangeEventArgs eventArgs, LongSparseArray<ChannelUserInfo> channelUserInfoCacheMap) {
        if (eventArgs == null) {
            LogUtil.i(TAG, "UserInfoChangeEventArgs == null, so return");
            return;
        }

        if (eventArgs.getUid() > 0 && channelUserInfoCacheMap != null && channelUserInfoCacheMap.size() > 0) {
            if (channelUserInfoCacheMap.indexOfKey(eventArgs.getUid()) >= 0) {
                ChannelUserInfo channelUserInfo = channelUserInfoCacheMap.get(eventArgs.getUid());
                channelUserInfo.userId = eventArgs.getUid();
                channelUserInfo.name = eventArgs.getNick();
                channelUserInfo.gender = eventArgs.getGender();
                channelUserInfo.sign = eventArgs.getSign();
                // The same object is stored again under its uid, so the cache entry is updated in
                // place.
                channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo);

                eventArgs.hasChannelUserInfo = channelUserInfo;
            }
        }
    }

    /**
     * An empty style leaves the mode unchanged. After trimming, "0" gives free mode and "1" gives
     * admin mode; any other non-empty value, for example " 3", gives mic-queue mode.
     */
    private static void setChannelMode(ChannelInfo currentChannelInfo, String style) {
        if (!TextUtils.isEmpty(style)) {
            if (style.trim().equals("0")) {
                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
            } else if (style.trim().equals("1")) {
                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
            } else {
                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
            }
        }
    }

    /**
     * Only ASCII-digit strings are accepted, so "-1" or " 2" leave channelStyle1 unchanged. A
     * digit string too long for an int parses to 0.
     */
    private static void setChannelStyle1(ChannelInfo currentChannelInfo, String style1) {
        if (isAllDigits(style1)) {
            int style = safeParseInt(style1);
            currentChannelInfo.channelStyle1 = ChannelInfo.ChannelGeneralStyle.getName(style);
        }
    }


    /**
     * Treats whitespace-only text as blank, unlike TextUtils.isEmpty; for example, "  " is blank
     * here but not empty there.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() <= 0;
    }

    /**
     * 是否全由数字组成
     */
    public static boolean isAllDigits(String str) {
        if (null == str || 0 == str.length()) {
            return false;
        } else {
            // if not all digits, return false
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns 0 for null, empty or unparsable input (for example, "12a" is logged and gives 0), so
     * a result of 0 does not tell a real "0" apart from bad input.
     */
    public static long safeParseLong(String str) {
        if (null == str || 0 == str.length()) {
            return 0;
        } else {
            long value = 0;
            try {
                value = Long.valueOf(str).longValue();
            } catch (Throwable e) {
                LogUtil.e(TAG, "safeParseLong " + str);
            }
            return value;
        }
    }

    /**
     * Same contract as safeParseLong, but values outside the int range also fail; for example,
     * "3000000000" throws inside, is logged, and returns 0.
     */
    public static int safeParseInt(String str) {
        if (null == str || 0 == str.length()) {
            return 0;
        } else {
            int value = 0;
            try {
                value = Integer.valueOf(str).intValue();
            } catch (Throwable e) {
                LogUtil.e("StringUtils", "safeParseInt " + str);
            }
            return value;
        }
    }


}
