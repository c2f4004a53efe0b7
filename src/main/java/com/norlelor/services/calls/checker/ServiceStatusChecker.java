/*
 * Sends a hello request and parses the swift_methods object of the response into each Method
 * constant, setting its status and delay. Subclasses receive each method's price and values
 * through onMethodUpdated, and they can inspect the raw object through onServiceJSON. After every
 * constant has been handled, the optional task runs and each status is printed to standard output.
 */
package com.norlelor.services.calls.checker;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.SilentApiHandler;
import com.norlelor.services.asynchttp.net.util.ApiHandler;
import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.calls.hello.HelloApiRequest;
import com.norlelor.services.cash.Method;
import com.norlelor.services.status.ServiceStatus;
import com.norlelor.services.task.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceStatusChecker extends ApiRequester{

	private Task<Void> task;

	public ServiceStatusChecker(Task<Void> task){
		this.task = task;
	}

	@Override
	public ApiRequest getRequest() {
		return new HelloApiRequest();
	}
	
	@Override
	public ApiHandler getHandler() {
		return new SilentApiHandler() {
			@Override
			public void onOkResponse(JSONObject jsonObject) throws JSONException {
				// If the swift_methods key is missing, the exception leaves onOkResponse, so no
				// method is updated and the task does not run.
				JSONObject json_methods = jsonObject.getJSONObject("swift_methods");
				for (Method m : Method.values()) {
					setStatusData(m, json_methods);
				}
				if(task != null)
					task.doTask(null);
				printList();
			}
		};
	}
	
	protected void setStatusData(Method m, JSONObject json_methods){
		try {
			// This hook runs once per Method constant, each time with the same object, not once
			// per response.
			onServiceJSON(json_methods);

			// S2B reports its price and values per currency; only the MXN entries are used
			boolean handleMXValues = m.equals(Method.S2B);
			JSONObject jsonMethod = json_methods.getJSONObject(m.getTag());
			// A missing or malformed entry throws into the catch below, which skips only this
			// method. Status and delay are set before the price is parsed, so a bad price leaves
			// the status updated but onMethodUpdated uncalled.
			m.setStatus(ServiceStatus.getStatus(jsonMethod.getString("status"))).setServiceDelay(getDelay(jsonMethod));

			// For S2B, a price of {"MXN": 50} yields 50. Every other method reads a plain number
			// directly.
			long price = (handleMXValues)? jsonMethod.getJSONObject("price").getLong("MXN") : jsonMethod.getLong("price");

			JSONArray jsonArray = (handleMXValues)? jsonMethod.getJSONObject("values").getJSONArray("MXN") : jsonMethod.getJSONArray("values");
			int length = jsonArray.length();
			long[] values = new long[length];
			for (int x = 0; x < length; x++) {
				values[x] = jsonArray.getLong(x);
			}

			onMethodUpdated(m, price ,values);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void onServiceJSON(JSONObject jsonObject) throws JSONException{

	}

	public abstract void onMethodUpdated(Method m, long price, long[] values);

	private static void printList(){
		for(Method s : Method.values()){
			System.out.println(s.toString() + ", Status: " + s.getStatus());
		}
	}

	/**
	 * Any failure, including a missing delay key, yields 0.
	 */
	private static int getDelay(JSONObject jsonObject){
		try{
			return jsonObject.getInt("delay");
		}catch (Exception ex){
			return 0;
		}
	}
	
}
