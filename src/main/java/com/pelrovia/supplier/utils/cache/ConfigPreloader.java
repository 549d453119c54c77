/*
 * Eagerly created singleton that fetches configuration on a new background thread: preload starts
 * the thread, which issues a locations request and a parameters request through ConfigApi. From
 * the parameters response it saves the operation-auth template and the customer-service phone as
 * app preferences through AppContext.putPref.
 */
package com.pelrovia.supplier.utils.cache;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.api.ConfigApi;
import com.pelrovia.supplier.model.config.common.LocationResponse;
import com.pelrovia.supplier.model.config.common.Parameters;
import com.pelrovia.supplier.model.config.common.ParametersResponse;
import com.pelrovia.supplier.utils.http.ResponseCallback;

public class ConfigPreloader {
    private static final ConfigPreloader instance = new ConfigPreloader();

    public static ConfigPreloader getInstance() {
        return instance;
    }

    public void preload(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        }).start();
    }

    private void loadConfig(){
        ConfigApi.getLocations(new ResponseCallback<LocationResponse>() {
            @Override
            public void onSuccess(LocationResponse response) {
            }
        });

        ConfigApi.getParameters(new ResponseCallback<ParametersResponse>() {
            @Override
            public void onSuccess(ParametersResponse response) {
                // Both settings sit one level down, in the parameters field of the result, so
                // these reads need that nested object to be present.
                Parameters parameters = response.getResult();
                AppContext.putPref("OPERATION_AUTH_TEMPLATE", parameters.parameters.operationAuthTemplate);
                AppContext.putPref("CUSTOMER_SERVICE_PHONE", parameters.parameters.customerServicePhone);
            }
        });

    }
}
