// Stand-in for the YY mobile SDK wrapper's event args: one page of sub channel info.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.HashMap;
import java.util.List;

public class FetchPageSubChInfoEventArgs {
    public FetchPageSubChInfoEventArgs(int isLast, int page, long topSid, long aSid, String ctx, List<ChannelStructInfo> channelInfos, HashMap<String, String> extend) {
    }
}
