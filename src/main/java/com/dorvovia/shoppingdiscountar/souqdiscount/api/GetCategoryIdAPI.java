/*
 * Passes the method info array unchanged to BaseAPI and adds nothing of its own.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount.api;

public class GetCategoryIdAPI extends BaseAPI {

	
	public GetCategoryIdAPI(String[] APIMethodInfo) {
		super(APIMethodInfo);
	}
}
