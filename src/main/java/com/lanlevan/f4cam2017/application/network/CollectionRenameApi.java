/*
 * Posts a new name for a collection through requestWithBase with the default base URLs, sending
 * the id as a decimal string and the name as given.
 */
package com.lanlevan.f4cam2017.application.network;


/**
 *Collection Api
 */
public class CollectionRenameApi extends NetBase {
	
	private static final String ACTION_SET_NAME="set_collection_name";

	
	//---request params-----------------------------------------
	
	private static final String KEY_ID="id";
	
	private static final String KEY_NAME ="name";


	public static void setCollectionName(long collectionId,String name,NetCallback<Void> callback) {
		NetParam params = new NetParam()
				.withAction(ACTION_SET_NAME)
				.putString(KEY_ID,String.valueOf(collectionId))
				.putString(KEY_NAME,name);

		requestWithBase(Method.POST, params, callback, new NetBaseUrl());
	}


}
