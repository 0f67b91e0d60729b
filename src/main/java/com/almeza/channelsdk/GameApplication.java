/*
 * At process start, reads a stored preference through Common and, when its value contains api-dev,
 * writes that preference again and resets the UrlApi base, all before the Indofun SDK is
 * initialised.
 */
package com.almeza.channelsdk;

import android.app.Application;

import com.indofun.android.Indofun;

import id.fn.controller.Common;
import id.fn.model.UrlApi;

public class GameApplication extends Application {
    public void updatebasesdk() {

        String result = Common.setget_preference_str_crypt("", this

                , Common.get_id,
                "api9977d3url"
        );
        if (result.contains("api-dev")) {
            Common.setget_preference_str_crypt("", this

                    , Common.set_id,
                    "api9977d3url"
            );
            UrlApi.setBase("");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The check runs before Indofun.InitApplication, so any base change is already made when
        // that call happens.
        updatebasesdk();
        Indofun.InitApplication(this);
    }
}
