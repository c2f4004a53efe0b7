/*
 * Exposes an ApiRequest together with the ApiHandler that goes with it.
 */
package com.norlelor.services.asynchttp.net.util;

public interface Requester {
    public ApiRequest getRequest();
    public ApiHandler getHandler();
}
