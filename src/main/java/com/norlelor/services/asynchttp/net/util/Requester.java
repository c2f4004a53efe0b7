package com.norlelor.services.asynchttp.net.util;

/**
 * Gives access to a request and to the handler that receives its outcome.
 */
public interface Requester {
    public com.norlelor.services.asynchttp.net.util.ApiRequest getRequest();
    public com.norlelor.services.asynchttp.net.util.ApiHandler getHandler();
}
