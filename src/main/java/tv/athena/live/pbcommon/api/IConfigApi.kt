/*
 * Declares the request interface for the "lpfm2Config" service, pairing each config protobuf
 * request type with a Call typed to its matching response.
 */
package tv.athena.live.pbcommon.api

import android.support.annotation.Keep
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientConfig.GetConfigByKeysReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientConfig.GetConfigByKeysResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientConfig.GetOssStsReq
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientConfig.GetOssStsResp
import tv.athena.live.request.Call
import tv.athena.live.request.IRequestApi
import tv.athena.live.request.meta.NewPbServiceMeta

/**
 * Keep stops code shrinking from removing or renaming this interface and its methods.
 */
@Keep
@NewPbServiceMeta(serverName = "lpfm2Config")
interface IConfigApi : IRequestApi {

    fun getConfigByKeys(req: GetConfigByKeysReq): Call<GetConfigByKeysResp>

    fun getOssSts(req: GetOssStsReq): Call<GetOssStsResp>
}
