/*
 * Describes one HTTP call as a base URL, a method name from the constants below, and maps of URL
 * parameters, body parameters, headers and files.
 */
package com.norlelor.services.asynchttp.net.util;

import java.io.File;
import java.util.Map;

public interface ApiRequest {

	static final String POST = "POST";
	static final String GET = "GET";
	static final String DELETE = "DELETE";
	static final String PUT = "PUT";
	
	String getURL();
	Map<String,String> getURLParams();
	Map<String,String> getParams();
	Map<String,String> getHeaders();
	Map<String,File> getFiles();
	String getMethod();
	
}
