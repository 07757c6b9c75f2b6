package com.alleno.zdyy_hospital.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;

import retrofit2.http.GET;

/**
 * The update check behind AppUpdater: the newest published version of the app.
 */
public interface UpdateApi {

    @GET("app/version")
    ApiCall<HttpResultNew<VersionInfo>> checkUpdate();

    /**
     * A newer version_code than the installed one means an update is available.
     */
    class VersionInfo {
        private int version_code;
        private String version_name;
        private String download_url;
        private String description;
        private boolean force_update;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForce_update() {
            return force_update;
        }
    }
}
