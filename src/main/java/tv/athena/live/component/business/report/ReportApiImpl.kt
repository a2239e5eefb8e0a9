/*
 * Exposes the report feature through ReportApi. Its key is the ReportApi class, and it forwards
 * each report request to the component's view model, which it treats as a ReportService.
 */
package tv.athena.live.component.business.report

import android.content.Context
import tv.athena.live.api.report.ReportApi
import tv.athena.live.api.report.ReportApi.AuditType
import tv.athena.live.api.report.ReportApi.OnReportListener
import tv.athena.live.base.arch.IComponentApi

class ReportApiImpl(private val mComponent: ReportComponent?) : ReportApi {

    override fun getApiKey(): Class<out IComponentApi?> {
        return ReportApi::class.java
    }

    override fun report(context: Context, reportedUid: Long, auditType: AuditType, businessIllegalType: Int, listener: OnReportListener, ext: String) {
        // If the component or its view model is null, the request is dropped and the listener is
        // never called. Otherwise the audit type is reduced to its value and passed after
        // businessIllegalType.
        if (mComponent?.viewModel != null) {
            (mComponent.viewModel as ReportService).report(context, reportedUid, businessIllegalType, auditType.value, listener, ext)
        }
    }
}
