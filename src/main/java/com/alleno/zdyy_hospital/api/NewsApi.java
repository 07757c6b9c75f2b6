/*
 * Fetches a page of news for a channel, or one news item by id, through two Retrofit GET endpoints
 * that share one lazily created proxy. Each static method enqueues its call with the caller's
 * callback and then returns it.
 */
package com.alleno.zdyy_hospital.api;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewsBean;
import com.alleno.txutils.network.model.NewsDetailBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Static entry points for the news endpoints. Each call is enqueued here and returned so the
 * caller can cancel it.
 */
public class NewsApi {
    private static NewsService newsService;

    public interface NewsService {
        /**
         * All three paging values are strings sent as query parameters. For example, channel x,
         * offset 20 and limit 10 give news?channel=x&offset=20&limit=10, and Retrofit omits a
         * query parameter whose value is null.
         */
        @GET("news")
        ApiCall<HttpResultNew<List<NewsBean>>> getNewsList(@Query("channel") String channel, @Query("offset") String offset, @Query("limit") String limit);

        /**
         * The id fills the path segment, which gives news/{id}.
         */
        @GET("news/{id}")
        ApiCall<HttpResultNew<NewsDetailBean>> getNewsDetail(@Path("id") String id);
    }

    /**
     * Returns the cached proxy, building it through ServiceFactory the first time.
     */
    private static NewsService service() {
        if (newsService == null) {
            newsService = ServiceFactory.create(NewsService.class);
        }
        return newsService;
    }

    /**
     * @param channel 栏目
     * @param offset  起始位置
     * @param limit   条数
     */
    public static ApiCall<HttpResultNew<List<NewsBean>>> getNewsList(String channel, String offset, String limit, ApiCallback<HttpResultNew<List<NewsBean>>> callback) {
        ApiCall<HttpResultNew<List<NewsBean>>> call = service().getNewsList(channel, offset, limit);
        call.enqueue(callback);
        return call;
    }

    /**
     * Enqueued before it is returned, the same as getNewsList.
     */
    public static ApiCall<HttpResultNew<NewsDetailBean>> getNewsDetail(String id, ApiCallback<HttpResultNew<NewsDetailBean>> callback) {
        ApiCall<HttpResultNew<NewsDetailBean>> call = service().getNewsDetail(id);
        call.enqueue(callback);
        return call;
    }
}
