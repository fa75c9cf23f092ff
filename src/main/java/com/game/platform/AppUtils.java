/*
 * Reads and writes the system clipboard through the activity held by PlatformQuavavia, so
 * initPlatform or setCurrentActivity must have run first. Writes are posted to the UI thread;
 * reads run on the caller's thread.
 */
package com.game.platform;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * 剪贴板
 */
public class AppUtils {
	
	public static String getClipText() {
		ClipboardManager clip =  (ClipboardManager) PlatformQuavavia.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
		// 剪贴板为空时返回空字符串
		CharSequence text = clip.getText();
		return text == null ? "" : text.toString();
	}
	
	public static void setClipText(final String content) {
		PlatformQuavavia.getGameActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
            	try {

        			// A failure while writing is only logged, and the caller gets no result.
        			ClipboardManager cmb = (ClipboardManager) PlatformQuavavia.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
        			cmb.setText(content);        			

            	} catch(Exception e) {
            		e.printStackTrace();
            	}
            }
        });
	}
}
