/*
 * Logs each request through the base dispatch, then wraps it in a MockWebServiceRequest and puts
 * it on the ImageLoader queue, so results reach the caller through the listener callbacks rather
 * than a return value. One lazily created instance is shared.
 */
package com.obdefen.support.webservices;

import android.content.Context;

import com.obdefen.support.loader.ImageLoader;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.Map;

/**
 * Dispatcher that answers requests from the bundled mock assets.
 */
class NetworkDispatcher extends BaseWebServiceDispatcher
{
    private static NetworkDispatcher instance;

    /**
     * Private, so getInstance is the only way to get a dispatcher.
     */
    private NetworkDispatcher()
    {
    }

    public static WebServiceDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new NetworkDispatcher();
        }
        return instance;
    }

    private void enqueue(
            String url,
            WebServiceRequest.HttpMethod requestMethod,
            boolean isContentDownload,
            boolean shouldStreamResponse,
            WebService listener,
            Context context)
    {
        // Enqueue the request with an image loader.
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // The enum name, such as "POST", becomes the mock asset prefix "POST_".
        final MockWebServiceRequest request = new MockWebServiceRequest(
                url,
                requestMethod.name(),
                isContentDownload,
                shouldStreamResponse,
                listener,
                context);
        imageLoader.enqueue(request);
    }

    @Override
    public void dispatch(
            RequestConfig request,
            Map<String, String> headers,
            Map<String, String> urlParams,
            Object body,
            WebService listener,
            Context context)
    {
        // Log the request.
        super.dispatch(request, headers, urlParams, body, listener, context);

        // isWebContent and isBinary become the content-download and stream flags; both true
        // selects the media path.
        enqueue(
                request.getUrl(),
                request.getMethod(),
                request.isWebContent(),
                request.isBinary(),
                listener,
                context);
    }
}
