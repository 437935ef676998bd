/*
 * A command-line run that builds the category API call from a four-element method array and calls
 * setNeedAopSignature. It sets three parameters and sends the request first as GET, then again as
 * POST on the same object, printing both results.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.api;

import java.util.HashMap;

public class APICallTest {

	public static String[] getCategoryAPI = {"param2","1","portals.open","api.getCategoryId"};
	
	public static void main(String[] args) throws Exception{
		
		GetCategoryIdAPI getCategoryIdAPI = new GetCategoryIdAPI(getCategoryAPI);
		getCategoryIdAPI.setNeedAopSignature();
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("aa", "bb");
		params.put("cc", "dd");
		params.put("ee", "ff");
		getCategoryIdAPI.setParamMap(params);
		String result = getCategoryIdAPI.request();
		System.out.println(result);
		
		// The object is reused, so the second request keeps the same parameters and differs only
		// in method.
		getCategoryIdAPI.setIsPostRequest(true);
		result = getCategoryIdAPI.request();
		System.out.println(result);
	}

}
