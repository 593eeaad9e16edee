/*
 * Re-declaring onResponse without a body drops WebService's status-code routing, so each
 * implementer must write onResponse itself.
 */
package com.obdefen.support.webservices;

/**
 * The app's callbacks: answer, error answer and exception under their own names. Implementers
 * hand the WebService methods on to these.
 */
public interface WebServiceCallback extends WebService
{
    @Override
    void onResponse(String response, int responseCode);

    void onError(String response, int responseCode);

    void onException(Exception e);
}
