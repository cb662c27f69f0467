/*
 * Forwards share requests to the shared static mContext, which must be assigned before BlogShare
 * or doShareToQQ is called. Every method returns 0 whatever happens.
 */
package com.renlelia.kxHengYangMJ;

import android.util.Log;

public class TencentSns {
	public static AppActivity mContext;

    public int QQShare() {
		// Only logs; nothing is shared from here.
		Log.d("cocos2d-x", "in QQShare ()");
		
    	return 0; 	
    }
    /**
     * 微博二次分享
     * @return
     */
    public int BlogShare() {
    	mContext.onBlogShare();
    	return 0;
    }
    
    
    public int doShareToQQ(String image_url, String des)
	{
		Log.v("cocos2d-x", "doShareToQQ image_url = " + image_url );
		Log.v("cocos2d-x", "doShaareToQQ des = " + des);
		mContext.onQQShare(image_url,des);
		return 0; 
        
    
	}
     
}
