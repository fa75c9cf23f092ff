/*
 * Catches uncaught exceptions for the whole process once init has installed it as the default
 * handler. On a crash it passes the exception to SDKAdapter and gathers the app version and Build
 * fields into a shared map. For any non-null exception it then shows a toast from a helper thread,
 * writes a log file to external storage when the trace mentions the com.quavavia.sdklib. or
 * com.quavavia.sdk. prefixes, waits two seconds and kills the process. uncaughtExceptionForClick
 * does the gathering and file writing without the toast or the exit. The files it writes, with
 * their exc-cause line, are what ExceptionUploadTask later reads.
 */
package com.quavavia.sdklib.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 *SDK crash 收集处理类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
    private final String TAG = this.getClass().getSimpleName();
	
    /**
     * Shared across calls and never cleared, so each collection overwrites equal keys; insertion
     * order sets the order of lines in the log file.
     */
    private Map<String, String> mDeviceCrashInfo = new LinkedHashMap<String, String>();//用于存放设备信息
    private static CrashHandler sInstance;//单例模式
    private Context mContext;//程序的Context对象
    private Thread.UncaughtExceptionHandler mDefaultHandler;//系统默认的UncaughtException处理类 
  
    /** 
     * 获取CrashHandler实例 ,单例模式 
     */  
    public static CrashHandler get() {
    	// The outer check skips the lock once the instance exists, and the inner one stops two
    	// threads that both saw null from each creating one.
    	if (sInstance == null) {
			synchronized (CrashHandler.class) {
				if (sInstance == null) {
					sInstance = new CrashHandler();
				}
			}
		}
        return sInstance;  
    }

    /** 
     * 保证只有一个CrashHandler实例 
     */  
    private CrashHandler() {
    }
    
    /**
     * The current default is read before this one is installed; in the opposite order
     * mDefaultHandler would point to this object and delegation would call itself. The Context
     * given here is used later by the collection and toast steps.
     */
    public void init(Context context){
    	mContext = context;  
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的UncaughtException处理器  
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器
    }

	/** 
     * 当UncaughtException发生时会转入该函数来处理 
     */  
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {  
    	LLLog.e(TAG, "SDK-uncaughtException()");
         // 捕获未处理的异常
 		SDKAdapter.get().handleException(thread, ex);

		// Without init, mDefaultHandler is null, so the current default is taken here before this
		// object is installed.
		if  (mDefaultHandler == null)  {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		// handleException returns false only for a null exception, so any real crash takes the
		// else branch and ends the process. The saved handler is reached only for null, and only
		// when one exists.
		if  (!handleException(ex) && mDefaultHandler != null)  {
    		//如果用户没有处理则让系统默认的异常处理器来处理
    		mDefaultHandler.uncaughtException(thread, ex);
    	}  else  {
    		try  {
    			Thread.sleep(2000);//如果处理了，让程序继续运行2秒再退出，保证Toast.show()消息处理
    		}  catch  (InterruptedException e) {
    			e.printStackTrace();
    			LLLog.e(TAG, "uncaughtException()->error : ", e);
    		}
    		//退出程序  
    		android.os.Process.killProcess(android.os.Process.myPid());  
    		System.exit(1);  
    	}  
  
    }

	/**
	 * Records an exception without ending the process: no toast, no sleep and no kill. It relies
	 * on init having set mContext.
	 */
	public void uncaughtExceptionForClick(Thread thread, Throwable ex)  {
		collectDeviceInfo(mContext);
		LLLog.e(TAG, "quavavia_sdk异常", ex);
		saveCatchInfo2File(ex);
	}
	  
     /** 
     * 自定义错误处理，收集错误信息 
     *  
     * @param ex 
     * @return true:如果处理了该异常信息;否则返回false. 
     */  
    private boolean handleException(Throwable ex) {  
    	if (ex == null) {  
            return false;  
        }

		// Needs mContext from init, because the package lookup dereferences it.
		collectDeviceInfo(mContext);

    	//使用Toast来显示异常信息
    	new Thread() {
    		@Override
    		public void run() {
    			// A new thread has no Looper, and Toast needs one to post its message; loop keeps
    			// this thread running until the process is killed.
    			Looper.prepare();
				Toast.makeText(mContext, "程序异常", Toast.LENGTH_SHORT).show();
				Looper.loop();
    		}
    	}.start();
    	
		LLLog.e(TAG, "quavavia_sdk异常", ex);
		saveCatchInfo2File(ex);

        return true;  
    }  
  
    /** 
     * 保存错误信息到文件中 
     *  
     * @param ex 
     * @return  返回文件名称 
     */  
    private String saveCatchInfo2File(Throwable ex) {
        // Builds the log as key = value lines from the device map, then an exc-cause line, then
        // the trace text.
        StringBuffer sb = new StringBuffer();  
        for (Map.Entry<String, String> entry : mDeviceCrashInfo.entrySet()) {  
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + " = " + value + "\n");  
        }
        // Each cause is printed again on its own after the trace of ex, so an exception with one
        // cause yields two trace blocks.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

		LLLog.e(TAG, "sdk exception："+result);

		// 过滤非SDK异常
		if  (TextUtils.isEmpty(result) || (!result.contains("com.quavavia.sdklib.") && !result.contains("com.quavavia.sdk."))) {
			// An empty trace, or one without either SDK prefix, is treated as not the SDK's, and
			// nothing is written.
			return null;
		}

		// ExceptionUploadTask splits this line on = to read the cause class; when there is no
		// cause, the value after = is empty.
		sb.append("exc-cause = " + (ex.getCause() == null ? "" : ex.getCause().getClass().getName()) + "\n");
		sb.append(result);

        String fileName = null;  
        try {  
            long timestamp = System.currentTimeMillis();
			fileName = new StringBuffer("crash-").append(timestamp).append(".log").toString();
			// When storage is not mounted nothing is written, yet fileName is still returned.
			if  (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = new StringBuffer(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("LLSDK").append(File.separator).append("crash").toString();
				File dir = new File(path);
				if  (!dir.exists()) {
					dir.mkdirs();
				}
				try (FileOutputStream fos = new FileOutputStream(new File(path, fileName))) {
					fos.write(sb.toString().getBytes());
				}
			}
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
            fileName = null;
        }  
        return fileName;  
    }  
  
    /** 
     * 收集设备参数信息 
     * @param context 
     */  
    private void collectDeviceInfo(Context context) {
    	// 获取Android相关信息
    	try {
			PackageManager pm = context.getPackageManager();  
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);  
			if (pi != null) {
				// A null versionName is stored as the text null, so the map never holds a null
				// value.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				mDeviceCrashInfo.put("VersionName", versionName);
				mDeviceCrashInfo.put("VersionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LLLog.e(TAG, "an error occured when collect package info", e);
		}

        // get(null) reads static fields. Any field that throws, including one whose value is null,
        // is skipped by the catch below and never enters the map.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            if (null != field) {
				try {
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    Object fieldValue = field.get(null);
					String value = fieldValue.toString();
					// 修改时间格式
                    if (!TextUtils.isEmpty(fieldName) && "time".equals(fieldName.toLowerCase())) {
                    	value = TimeUtils.format2Time(Build.TIME, "yyyy-MM-dd HH:mm:ss");
					}
                    mDeviceCrashInfo.put(field.getName(), value);
                    LLLog.e(TAG, field.getName() + " : " + value);
                } catch (Exception e) {
                	e.printStackTrace();
                    LLLog.e(TAG, "an error occured when collect crash info", e);
				}
            }
        }
    }

}
