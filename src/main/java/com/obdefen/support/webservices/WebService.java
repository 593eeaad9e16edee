/*
 * Three callbacks plus a default router that chooses between onSuccess and onFailure by status
 * code.
 */
package com.obdefen.support.webservices;

/**
 * What a dispatcher reports a request's outcome to: a 2xx answer, any other answer, or an
 * exception on the way.
 */
public interface WebService
{
    void onSuccess(String response, int statusCode);

    void onFailure(String response, int statusCode);

    void onError(Exception e);

    /**
     * Hands an answer to onSuccess or onFailure by its status code.
     */
    default void onResponse(String response, int statusCode)
    {
        // Both ends are inclusive: 204 goes to onSuccess, while 199 and 304 go to onFailure.
        if (statusCode >= 200 && statusCode <= 299)
        {
            onSuccess(response, statusCode);
        }
        else
        {
            onFailure(response, statusCode);
        }
    }
}
