/*
 * Base class for requests whose subclasses supply headers, URL params and body. execute builds the
 * params first, then dispatch builds the body and merged headers and passes everything to a
 * dispatcher. The dispatcher is chosen at construction: NetworkDispatcher when the configuration
 * reports meta available, otherwise WebServiceClient.
 */
package com.obdefen.support.webservices;

import android.content.Context;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservice.WebServiceClient;

import java.io.IOException;
import java.util.Map;

public abstract class WebServiceRequest
{
    private static final String TAG = WebServiceRequest.class.getSimpleName();

   public enum HttpMethod
    {

        GET,
        POST,
        MERGE,
        DELETE,
        PUT
    }

    private Map<String, String> urlParams;

    /**
     * Fixed at construction, so a later change in the configuration does not affect existing
     * requests.
     */
    private final WebServiceDispatcher dispatcher;

    protected final RequestConfig request;

    protected WebService listener;

    protected Object responseBody;

    protected final Context context;

    public WebServiceRequest(RequestConfig builder, WebService listener, Context context)
    {
        this.request = builder;
        this.listener = listener;
        // Keeps the application context instead of the passed one, such as an Activity.
        this.context = context.getApplicationContext();

        if (ConfigurationManager.getInstance().isMetaAvailable()){
            this.dispatcher = NetworkDispatcher.getInstance();
        } else {
            this.dispatcher = WebServiceClient.getInstance();
        }
    }

    public void setListener(WebService listener)
    {
        this.listener = listener;
    }

    public WebService getListener()
    {
        return listener;
    }

    protected void dispatch() throws IOException
    {
        responseBody = buildBody();

        // Build the headers
        Map<String, String> headers = buildHeaders();

        // Ensure unique headers.
        final Map<String, String> commonHeaders = buildCommonHeaders();
        if (commonHeaders != null)
        {
            // putAll means a common header wins on a duplicate key: Accept=a from buildHeaders and
            // Accept=b from common headers leaves b. buildHeaders must therefore return a mutable,
            // non-null map.
            headers.putAll(commonHeaders);
        }

        dispatcher.dispatch(request, headers, urlParams, responseBody, listener, context);

        // Release the body (mainly for a post body, which can be quite large)
        responseBody = null;
    }

    public void execute()
    {
        if (context == null)
        {
            listener.onError(new NullPointerException("Context is NULL"));
        }

        // Stored in the field that dispatch reads, so it has to be built before dispatch runs.
        urlParams = buildUrlParams();
        try
        {
            dispatch();
        }
        catch(IOException e)
        {
            // Only IOException is reported to the listener; other exceptions propagate to the
            // caller.
            FileLogger.logErrorWithCause(TAG, "Exception while sending request", e);
            listener.onError(e);
        }
    }

    protected Object getBody()
    {
        // Builds a new body on each call; the stored responseBody is not used.
        return buildBody();
    }

    protected abstract Map<String, String> buildHeaders();
    protected abstract Map<String, String> buildUrlParams();
    /**
     * Headers merged over the ones from {@link #buildHeaders()}; may be null.
     */
    protected abstract Map<String, String> buildCommonHeaders();

    protected abstract Object buildBody();
}
