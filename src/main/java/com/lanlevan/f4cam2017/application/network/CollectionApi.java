/*
 * Posts two collection actions, an existence check and a delete, each identified by the numeric
 * collection id, through requestWithBase with the default base URLs.
 */
package com.lanlevan.f4cam2017.application.network;


/**
 *Collection Api
 */
public class CollectionApi extends NetBase {
	
	private static final String ACTION_CHECK_EXISTS="check_collection_exsits";
	
	private static final String ACTION_DELETE="delete_collection";
	
	//---request params-----------------------------------------
	
	private static final String KEY_ID="id";
	
	/**
	 * The id is sent as its decimal string. With a Void callback no data items are parsed, so only
	 * success, or failure with the server's code, reaches the caller.
	 */
	public static void checkCollectionExists(long collectionId,NetCallback<Void> callback) {
		NetParam params = new NetParam()
				.withAction(ACTION_CHECK_EXISTS)
				.putNumber(KEY_ID,collectionId);
		
		requestWithBase(Method.POST, params, callback, new NetBaseUrl());
	}
	
	
	public static class CollectionCheckResult{
		public int exists;

		/**
		 * @return the exists
		 */
		public int getExists() {
			return exists;
		}
	}

	public static void deleteCollection(long collectionId,NetCallback<Void> callback) {
		NetParam params = new NetParam()
				.withAction(ACTION_DELETE)
				.putNumber(KEY_ID,collectionId);
		
		requestWithBase(Method.POST, params, callback, new NetBaseUrl());
	}
}
