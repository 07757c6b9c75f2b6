/*
 * Wraps three Retrofit GET endpoints behind static methods: two return a PdfBean for an operation
 * record number or a pathology report number, and one returns the details of a pathology report.
 * Each static method gets the shared proxy from service(), builds the call, enqueues it with the
 * caller's callback and returns the call so the caller keeps a handle on it.
 */
package com.alleno.zdyy_hospital.api;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.case_history.model.PdfBean;
import com.alleno.zdyy_hospital.module.examine_check.model.PathologicalReportDetailBean;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Static entry points for pathology reports and the PDFs of operation records and pathology
 * reports.
 */
public class ExamineApi {
    /**
     * Created lazily by service() and reused by every request after that.
     */
    private static ExamineService examineService;

    public interface ExamineService {
        /**
         * The record number replaces the path segment, which Retrofit URL-encodes by default.
         */
        @GET("operation/record/{record_no}/pdf")
        ApiCall<HttpResultNew<PdfBean>> getPdfFile(@Path("record_no") String recordNo);

        @GET("pathology/report/{report_no}/pdf")
        ApiCall<HttpResultNew<PdfBean>> getPdfReport(@Path("report_no") String reportNo);

        /**
         * The same path as the report PDF without the trailing pdf segment; it returns the detail
         * bean instead of a PDF.
         */
        @GET("pathology/report/{report_no}")
        ApiCall<HttpResultNew<PathologicalReportDetailBean>> getPathologicalReport(@Path("report_no") String reportNo);
    }

    /**
     * The first call builds the proxy through ServiceFactory, and later calls return the cached
     * one.
     */
    private static ExamineService service() {
        if (examineService == null) {
            examineService = ServiceFactory.create(ExamineService.class);
        }
        return examineService;
    }

    /**
     * 手术记录PDF
     */
    public static ApiCall<HttpResultNew<PdfBean>> getPdfFile(String recordNo, ApiCallback<HttpResultNew<PdfBean>> callback) {
        // The returned call is already enqueued, and its result goes to the given callback.
        ApiCall<HttpResultNew<PdfBean>> call = service().getPdfFile(recordNo);
        call.enqueue(callback);
        return call;
    }

    /**
     * 病理报告PDF
     */
    public static ApiCall<HttpResultNew<PdfBean>> getPdfReport(String reportNo, ApiCallback<HttpResultNew<PdfBean>> callback) {
        ApiCall<HttpResultNew<PdfBean>> call = service().getPdfReport(reportNo);
        call.enqueue(callback);
        return call;
    }

    public static ApiCall<HttpResultNew<PathologicalReportDetailBean>> getPathologicalReport(String reportNo, ApiCallback<HttpResultNew<PathologicalReportDetailBean>> callback) {
        ApiCall<HttpResultNew<PathologicalReportDetailBean>> call = service().getPathologicalReport(reportNo);
        call.enqueue(callback);
        return call;
    }
}
