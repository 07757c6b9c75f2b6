/*
 * Reads the notice list and a single notice queried with an agent id, and sends a form-encoded
 * POST that records a user's read of a notice. Each static method builds its call from the lazily
 * created NoticeService, enqueues it with the caller's callback and returns it.
 */
package com.alleno.zdyy_hospital.api;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NotifyBean;
import com.alleno.txutils.network.model.NotifyDetailBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Static entry points for the hospital notices: the list, one notice, and the read receipt.
 */
public class NoticeApi {
    private static NoticeService noticeService;

    public interface NoticeService {
        @GET("notice")
        ApiCall<HttpResultNew<List<NotifyBean>>> getNotices();

        /**
         * agent_id goes in the query string here, but in the form body for the read receipt.
         */
        @GET("notice/{notice_id}")
        ApiCall<HttpResultNew<NotifyDetailBean>> getNoticeDetail(@Path("notice_id") String noticeId, @Query("agent_id") String agentId);

        /**
         * Retrofit requires FormUrlEncoded for the Field parameters. notice_id stays in the path,
         * while agent_id and username are sent as form fields, and the result is a raw
         * HttpResultNew with no typed data.
         */
        @FormUrlEncoded
        @POST("notice/{notice_id}/read")
        ApiCall<HttpResultNew> getNoticeResult(@Path("notice_id") String noticeId, @Field("agent_id") String agentId, @Field("username") String username);
    }

    /**
     * The first call builds the proxy, and later calls reuse it.
     */
    private static NoticeService service() {
        if (noticeService == null) {
            noticeService = ServiceFactory.create(NoticeService.class);
        }
        return noticeService;
    }

    public static ApiCall<HttpResultNew<List<NotifyBean>>> getNotices(ApiCallback<HttpResultNew<List<NotifyBean>>> callback) {
        ApiCall<HttpResultNew<List<NotifyBean>>> call = service().getNotices();
        call.enqueue(callback);
        return call;
    }

    public static ApiCall<HttpResultNew<NotifyDetailBean>> getNoticeDetail(String noticeId, String agentId, ApiCallback<HttpResultNew<NotifyDetailBean>> callback) {
        ApiCall<HttpResultNew<NotifyDetailBean>> call = service().getNoticeDetail(noticeId, agentId);
        call.enqueue(callback);
        return call;
    }

    /**
     * 回执：标记该通知已被 username 阅读
     */
    public static ApiCall<HttpResultNew> getNoticeResult(String noticeId, String agentId, String username, ApiCallback<HttpResultNew> callback) {
        // Sends the read-receipt POST; the callback gets the untyped HttpResultNew.
        ApiCall<HttpResultNew> call = service().getNoticeResult(noticeId, agentId, username);
        call.enqueue(callback);
        return call;
    }
}
