/*
 * Resolves each backend's base URL every time it is asked.
 */
package com.brarera.iqos.data.service;

/**
 * The backends the app calls. A service's base URL is a setting: the system property (or else
 * the environment variable) named by the service, so runs and tests point it at their backend.
 * Without the setting it is this machine.
 */
public enum ServiceType
{
    CONSUMER("iqos.consumer.url", "IQOS_CONSUMER_URL"),
    /**
     * The video host: subtitles and viewing reports.
     */
    VIDEO("iqos.video.url", "IQOS_VIDEO_URL");

    private static final String DEFAULT_URL = "http://localhost/";

    private final String property;
    private final String environmentVariable;

    ServiceType(String property, String environmentVariable)
    {
        this.property = property;
        this.environmentVariable = environmentVariable;
    }

    public String getProperty()
    {
        return property;
    }

    /**
     * Always ends in "/", since relative paths are appended to it as they are.
     */
    public String getBaseUrl()
    {
        // The system property wins; an empty property counts as unset and falls through to the
        // environment variable, then to the local default.
        String url = System.getProperty(property);
        if (url == null || url.isEmpty())
        {
            url = System.getenv(environmentVariable);
        }
        if (url == null || url.isEmpty())
        {
            url = DEFAULT_URL;
        }
        // A setting ending in "api" is returned as "api/". Because the value is read on each call,
        // changing the property takes effect on the next request.
        return url.endsWith("/") ? url : url + "/";
    }
}
