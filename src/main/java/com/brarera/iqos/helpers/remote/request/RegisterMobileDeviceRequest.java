/*
 * Registers the current device with the consumer service through an authenticated POST whose whole
 * payload is a parameter map, while headers and body are null. The map combines the stored device
 * GUID, values read from android.os.Build, the mobile network operator name, fixed application
 * build fields and the Firebase notification token.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class RegisterMobileDeviceRequest extends ApiRequest {

    public RegisterMobileDeviceRequest(WebService webService, final Context context) {
        super(buildRegisterDeviceConfig(), webService, context);
    }

    private static RequestConfig buildRegisterDeviceConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("RegisterMobileDevice")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("DeviceToken", DevicePreferences.getInstance().getDeviceGuid());
        // OSVersion is the numeric API level, not the release name, so on an API 28 device this
        // sends "28".
        params.put("OSVersion", Integer.toString(Build.VERSION.SDK_INT));
        params.put("Manufacturer", Build.MANUFACTURER);
        params.put("Model", Build.MODEL);
        params.put("Name", Build.USER);

        // getNetworkOperatorName() gives the registered carrier's name, which can be an empty
        // string when no network is registered.
        params.put("Provider", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        // The build number and build date are sent as literal strings rather than read from the
        // package info.
        params.put("ApplicationBuildNumber", "1.143.0");
        params.put("ApplicationBuildDate", "2018.09.20");
        params.put("PlatformCode", "Android");
        params.put("NotificationToken", FirebaseInstanceId.getInstance().getToken());
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected Object getBody() {
        return null;
    }
}
