/*
 * Activity that runs one Alipay payment. onCreate reads the order string and the Lua callback id
 * from its Intent. A background thread calls PayTask.pay, and the result is posted back through
 * mHandler on the main thread. The handler passes the resultStatus to Lua, then closes the
 * activity.
 */
package com.renlelia.kxGuiZhouMJ.ali;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.renlelia.kxHengYangMJ.Helper;

public class MyAliPay extends FragmentActivity{
    private static final int            SDK_PAY_FLAG = 1;
    
    /**
     * Zero means no Lua callback. payV2 sets it before starting the thread, so the handler sees
     * the value read from the Intent.
     */
    private int callback = 0;
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Result result = new Result((String) msg.obj);
                    
                    String resultStatus = result.resultStatus;
                    
                    if (callback != 0) {
                    	Helper.CallBackLua(resultStatus, callback, false);
                    }
                    break;
                }
                default:
                    break;
            }
            // Runs after every message, including unknown codes, so the activity finishes after
            // any reply.
            MyAliPay.this.finish();
        };
    };
    
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.payV2();
    }
    
    /**
     * 读取支付参数和lua回调，在子线程发起支付
     */
    public void payV2() {
    	
    	final String payInfo = (String) getIntent().getSerializableExtra("payInfo");
    	Log.e("payInfo-=-=>", payInfo);
    	callback = getIntent().getIntExtra("callback", 0);

    	new Thread() {
    		public void run() {
    			Message msg = new Message();
    			msg.what = SDK_PAY_FLAG;
    			// PayTask.pay blocks until the payment flow returns, which is why it runs on a
    			// worker thread and not the main thread.
    			msg.obj = new PayTask(MyAliPay.this).pay(payInfo, true);
    			mHandler.sendMessage(msg);
    		}
    	}.start();

    }
    
    
}
