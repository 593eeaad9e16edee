package com.obdefen.support.webservices;

/**
 * A WebService that also follows the download of a binary answer.
 */
public interface ProgressWebService extends WebService, ProgressListener
{
}
