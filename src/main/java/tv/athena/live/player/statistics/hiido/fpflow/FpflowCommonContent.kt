/*
 * Builds the query-string fragment for an fpflow report by joining a wrapped
 * AbstractHiidoContent's output, an "&", and this class's own key=value pairs. The nested builder
 * is the only way to get an instance: it fills one private object field by field and hands that
 * same object back from build. Fields that are never set keep their initial values, which are
 * mostly "-1" or -1, "-" for uuid, empty text for qxd through cdps, and 0 for subpros.
 * setAbstractHiidoContent must be called before getContent, because that field is lateinit.
 */
package tv.athena.live.player.statistics.hiido.fpflow

import java.net.URLEncoder

import tv.athena.live.player.statistics.hiido.AbstractHiidoContent

/**
 * @className: FpflowCommonContent
 */
class FpflowCommonContent private constructor(): AbstractHiidoContent() {
    companion object {
        const val ANDROID_YY = 2

        // Query parameter keys
        private const val APPID = "appid"

        private const val SCENE = "scene"

        private const val EUID = "euid"

        private const val URL = "url"

        private const val CLN = "cln"

        private const val CTYPE = "ctype"

        private const val VER = "ver"

        private const val INFO = "info"

        private const val APPINFO = "appinfo"

        private const val UUID = "uuid"

        private const val HDID = "hdid"

        private const val PKG = "pkg"

        private const val LSQ = "lsq"

        private const val QXD = "qxd"

        private const val FBL = "fbl"

        private const val OSV = "osv"

        private const val CDPS = "cdps"

        private const val SUBPROS = "subpros"
    }

    /**
     * Wrapped content whose output comes first in getContent; reading it before
     * setAbstractHiidoContent throws UninitializedPropertyAccessException.
     */
    private lateinit var mHiidoContent: AbstractHiidoContent

    private var mAppid: Long = -1L

    private var mScene: Int = -1

    private var mEuid: String = "-1"

    private var mUrl: String = "-1"

    private var mCln: String = "-1"

    private var mCtype: Int = -1

    private var mVer: String = "-1"

    private var mInfo: String = "-1"

    private var mAppinfo: String = "-1"

    /**
     * Unlike most other text fields this starts as "-", not "-1"; URL encoding leaves it
     * unchanged, so an unset value is emitted as "uuid=-".
     */
    private var mUUid: String = "-"

    private var mHdid: String = "-1"

    private var mPkg: String = "-1"

    private var mLsq: String = "-1"

    /**
     * qxd, fbl, osv and cdps start empty, so when unset they are emitted as a bare key with
     * nothing after the "=", for example "qxd=&".
     */
    private var mQxd: String = ""

    private var mFbl: String = ""

    private var mOsv: String = ""

    private var mCdps: String = ""

    /**
     * 1 when the player runs in a sub process, otherwise 0.
     */
    private var mSubPros: Int = 0

    class FpflowCommonContentBuilder {
        /**
         * Every setter writes into this one instance, and build returns it rather than a copy, so
         * two build calls yield the same object and setters called after build still change it.
         */
        private var fpflowCommonContent = FpflowCommonContent()

        fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): FpflowCommonContentBuilder {
            fpflowCommonContent.mHiidoContent = hiidoContent
            return this
        }

        fun setAppid(appid: Long): FpflowCommonContentBuilder {
            fpflowCommonContent.mAppid = appid
            return this
        }

        fun setScene(scene: Int): FpflowCommonContentBuilder {
            fpflowCommonContent.mScene = scene
            return this
        }

        fun setEuid(euid: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mEuid = euid
            return this
        }

        fun setUrl(url: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mUrl = url
            return this
        }

        fun setCln(cln: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mCln = cln
            return this
        }

        fun setCtype(ctype: Int): FpflowCommonContentBuilder {
            fpflowCommonContent.mCtype = ctype
            return this
        }

        fun setVer(ver: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mVer = ver
            return this
        }

        fun setInfo(info: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mInfo = info
            return this
        }

        fun setAppinfo(appinfo: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mAppinfo = appinfo
            return this
        }

        fun setUUid(uuid: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mUUid = uuid
            return this
        }

        fun setHdid(hdid: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mHdid = hdid
            return this
        }

        fun setPkg(pkg: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mPkg = pkg
            return this
        }

        /**
         * No check is made here; a builder that never received setAbstractHiidoContent builds
         * without error and only fails later, when getContent is called.
         */
        fun build(): FpflowCommonContent {
            return fpflowCommonContent
        }

        fun setLsq(lsq: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mLsq = lsq
            return this
        }

        fun setQxd(qxd: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mQxd = qxd
            return this
        }

        fun setFbl(fbl: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mFbl = fbl
            return this
        }

        fun setOsv(osv: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mOsv = osv
            return this
        }

        fun setCdps(cdps: String): FpflowCommonContentBuilder {
            fpflowCommonContent.mCdps = cdps
            return this
        }

        fun setSubPros(subPros: Int): FpflowCommonContentBuilder {
            fpflowCommonContent.mSubPros = subPros
            return this
        }
    }


    /**
     * The wrapped content's text comes first, so if it returns "a=1" the result starts
     * "a=1&appid=". If it returns an empty string, the result starts with "&".
     */
    override fun getContent(): String {
        return  StringBuilder().append(mHiidoContent.getContent()).append("&").append(buildContent()).toString()
    }

    private fun buildContent(): String {
        val contents = StringBuilder()
        // Keys are emitted in this fixed order, with no trailing "&" after subpros. Only euid through
        // hdid are URL-encoded as UTF-8, so a space becomes "+"; the numeric fields need no
        // encoding. pkg, lsq, qxd, fbl, osv and cdps are appended exactly as given.
        contents.append(APPID).append("=").append(mAppid).append("&")
                .append(SCENE).append("=").append(mScene).append("&")
                .append(EUID).append("=").append(URLEncoder.encode(mEuid, "UTF-8")).append("&")
                .append(URL).append("=").append(URLEncoder.encode(mUrl, "UTF-8")).append("&")
                .append(CLN).append("=").append(URLEncoder.encode(mCln, "UTF-8")).append("&")
                .append(CTYPE).append("=").append(mCtype).append("&")
                .append(VER).append("=").append(URLEncoder.encode(mVer, "UTF-8")).append("&")
                .append(INFO).append("=").append(URLEncoder.encode(mInfo, "UTF-8")).append("&")
                .append(APPINFO).append("=").append(URLEncoder.encode(mAppinfo, "UTF-8")).append("&")
                .append(UUID).append("=").append(URLEncoder.encode(mUUid, "UTF-8")).append("&")
                .append(HDID).append("=").append(URLEncoder.encode(mHdid, "UTF-8")).append("&")
                .append(PKG).append("=").append(mPkg).append("&")
                .append(LSQ).append("=").append(mLsq).append("&")
                .append(QXD).append("=").append(mQxd).append("&")
                .append(FBL).append("=").append(mFbl).append("&")
                .append(OSV).append("=").append(mOsv).append("&")
                .append(CDPS).append("=").append(mCdps).append("&")
                .append(SUBPROS).append("=").append(mSubPros)
        // With every field left at its initial value the result is
        // "appid=-1&scene=-1&euid=-1&url=-1&cln=-1&ctype=-1&ver=-1&info=-1&appinfo=-1&uuid=-&hdid=-1&pkg=-1&lsq=-1&qxd=&fbl=&osv=&cdps=&subpros=0".
        return contents.toString()
    }
}
