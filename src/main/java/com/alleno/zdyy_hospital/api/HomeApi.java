/*
 * Fetches the home page app groups from app/home. The Retrofit service is created on first use,
 * and the call is enqueued with the caller's callback before it is returned.
 */
package com.alleno.zdyy_hospital.api;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;

/**
 * Static entry point for the app groups shown on the home page.
 */
public class HomeApi {
    private static HomeService homeService;

    public interface HomeService {
        @GET("app/home")
        ApiCall<HttpResultNew<List<HomeAppsBean>>> getHomeApps();
    }

    public static ApiCall<HttpResultNew<List<HomeAppsBean>>> getHomeApps(ApiCallback<HttpResultNew<List<HomeAppsBean>>> callback) {
        // The lazy creation is done inline here, and the proxy is cached in homeService for later
        // calls.
        if (homeService == null) {
            homeService = ServiceFactory.create(HomeService.class);
        }
        ApiCall<HttpResultNew<List<HomeAppsBean>>> call = homeService.getHomeApps();
        call.enqueue(callback);
        return call;
    }
}
