/*
 * Base for API requests. It picks the base URL from Settings, adds a version header, and returns
 * empty maps for parameters, URL parameters and files. Subclasses extend getURL with a path and
 * add to the maps they get from super. Settings is read only through the protected hooks below, so
 * a subclass can override them.
 */
package com.norlelor.services.calls.base;

import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.calls.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApiRequest implements ApiRequest{
	
	public static final String PRO_URL = "https://api.service.example/";
	public static final String PRE_URL = "https://pre-api.service.example/";
	
	@Override
	public Map<String,String> getHeaders(){
		Map<String,String> params = new HashMap<>();
		// The header is left out when no version name has been set or when it is empty.
		if(getVersionName() != null && !getVersionName().isEmpty()){
			params.put("X-ChipChap-Id", getVersionName());
		}
		return params;
	}
	
	@Override
	public String getURL() {
		// A debug address overrides everything else. Otherwise the pre-API switch chooses between
		// the pre-production base and the production base.
		if(isInTest()){
			return getTestAddress();
		}else{
			return (isPreApiEnabled())? PRE_URL : PRO_URL;
		}
	}
	
	@Override
	public Map<String, String> getParams() {
		// A new map on each call, so subclasses may add to super's.
		return new HashMap<>();
	}

	@Override
	public Map<String, String> getURLParams() {
		return new HashMap<>();
	}

	@Override
	public Map<String, File> getFiles() {
		return new HashMap<>();
	}
	
	protected boolean isPreApiEnabled(){
		return Settings.isPreapiEnable();
	}
	
	protected String getTestAddress(){
		return Settings.getTestAddress();
	}
	
	protected String getVersionName(){
		return Settings.getVersionName();
	}
	
	protected boolean isInTest(){
		return Settings.isInTest();
	}
	
}
