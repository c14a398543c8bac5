package com.lanlevan.f4cam2017.application.network;

import com.lanlevan.module.net.core.ApiParams;
import com.lanlevan.module.net.core.BaseApi;
import com.lanlevan.module.net.core.Method;

/**
 *Collection Api
 */
public class CollectionRenameApi extends BaseApi {
	
	private static final String ACTION_SET_NAME="set_collection_name";

	
	//---request params-----------------------------------------
	
	private static final String KEY_ID="id";
	
	private static final String KEY_NAME ="name";


	/**
	 * Here the id is sent as its decimal text through putString. CollectionApi passes the long
	 * through putValue instead.
	 */
	public static void setCollectionName(long collectionId,String name,com.lanlevan.module.net.core.RequestCallback<Void> callback) {
		ApiParams params = new ApiParams()
				.withAction(ACTION_SET_NAME)
				.putString(KEY_ID,String.valueOf(collectionId))
				.putString(KEY_NAME,name);

		request(Method.POST,params,callback);
	}


}
