package com.lanlevan.f4cam2017.application.network;

import com.lanlevan.module.net.core.ApiParams;
import com.lanlevan.module.net.core.BaseApi;
import com.lanlevan.module.net.core.Method;

/**
 *Collection Api
 */
public class CollectionApi extends BaseApi {
	
	private static final String ACTION_CHECK_EXISTS="check_collection_exsits";
	
	private static final String ACTION_DELETE="delete_collection";
	
	//---request params-----------------------------------------
	
	private static final String KEY_ID="id";
	
	/**
	 * The id goes under "id" through putValue. With a Void result, the callback only signals
	 * success or failure.
	 */
	public static void checkCollectionExists(long collectionId,com.lanlevan.module.net.core.RequestCallback<Void> callback) {
		ApiParams params = new ApiParams()
				.withAction(ACTION_CHECK_EXISTS)
				.putValue(KEY_ID,collectionId);
		
		request(Method.POST,params,callback);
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

	/**
	 * Uses the same "id" key as the existence check.
	 */
	public static void deleteCollection(long collectionId,com.lanlevan.module.net.core.RequestCallback<Void> callback) {
		ApiParams params = new ApiParams()
				.withAction(ACTION_DELETE)
				.putValue(KEY_ID,collectionId);
		
		request(Method.POST,params,callback);
	}
}
