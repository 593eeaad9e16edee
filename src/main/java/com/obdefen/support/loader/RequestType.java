/*
 * BaseRequest.getRequestType returns LOCAL unless a subclass overrides getLocation.
 */
package com.obdefen.support.loader;

/**
 * Where a task's work happens: on this device, a web service call, or a content download.
 */
public enum RequestType
{
    LOCAL,
    WEB_SERVICE,
    WEB_CONTENT
}
