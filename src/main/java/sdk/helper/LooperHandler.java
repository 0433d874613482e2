/*
 * A Handler that runs each message's callback on the given looper, logging and swallowing any
 * Exception so a failing task does not end the looper thread; messages without a callback are
 * ignored.
 */
package sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;

public final class LooperHandler extends Handler {
	 public LooperHandler(Looper looper) {
	        super(looper);
	    }

	    @Override
	    public final void handleMessage(@NonNull Message msg) {

	        if (msg.getCallback()==null)
	            return;

	        try{
	            msg.getCallback().run();
	        }catch(Exception exception){
	        	LogUtil.logError("ExecuteWithLooperThread exception:"+exception.getMessage());
	            exception.printStackTrace();
	        }
	    }
}
