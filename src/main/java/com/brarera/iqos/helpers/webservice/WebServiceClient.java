/*
 * Decides for each request whether a network call happens at all. After the base dispatcher's own
 * handling, demo mode ends the request with an OfflineModeException. A detected network runs a
 * ConnectionTask on the ImageLoader's executor. Otherwise the callback gets a ConnectException
 * carrying the translated no-internet message.
 */
package com.brarera.iqos.helpers.webservice;

import android.content.Context;

import com.obdefen.support.loader.ImageLoader;
import com.obdefen.support.webservices.BaseWebServiceDispatcher;
import com.obdefen.support.webservices.OfflineModeException;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceDispatcher;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.net.ConnectException;
import java.util.Map;

public class WebServiceClient extends BaseWebServiceDispatcher{

    private static WebServiceClient instance;
    private static final String TAG = WebServiceClient.class.getSimpleName();

    /**
     * The single instance is created lazily on the first call.
     */
    public static WebServiceDispatcher getInstance(){
        if(instance == null){
            instance = new WebServiceClient();
        }
        return instance;
    }

    @Override
    public void dispatch(RequestConfig requestConfig, Map<String, String> headers, Map<String, String> urlParams, Object body, WebService callback, Context context){
        // The base dispatcher runs before any of the branches below.
        super.dispatch(requestConfig, headers, urlParams, body, callback, context);
        if(FeatureFlags.isDemoMode()){
            // In demo mode nothing is sent; the callback's onError gets an OfflineModeException
            // even though its message says success.
            callback.onError(new OfflineModeException("Demo mode: success"));
        }
        else if(isNetworkAvailable(context)){
            ConnectionTask connectionTask = new ConnectionTask(requestConfig, headers, urlParams, body, callback, context);
            ImageLoader.getInstance().execute(connectionTask);
        }
        else{
            callback.onError(new ConnectException(ConfigurationManager.getInstance().translate("MESSAGE_NO_INTERNET")));
        }
    }

}
