/*
 * Bridges Lua game code to the LLSDK platform SDK and to Android dialogs and toasts. Lua calls
 * static methods such as login, pay and switchAccount with a Lua function handle; each posts to
 * the UI thread through the stored activity and records the handle in the shared _luaFunc. SDK
 * callbacks later answer through recallLua, which queues the call onto the Cocos2dx GL thread,
 * while javaCallLuaFunc targets a named global Lua function instead. initPlatform must run first,
 * because it stores the activity the other methods use and starts the init that sets the flag
 * login checks. Only the most recent handle is kept, and any reply goes to it.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quavavia.sdk.openapi.LLSDK;
import com.quavavia.sdklib.open.IExceptionCallback;
import com.quavavia.sdklib.open.ILLSDKInitCallback;
import com.quavavia.sdklib.open.ILoginCallback;
import com.quavavia.sdklib.open.IPayCallback;
import com.quavavia.sdklib.open.ISwitchAccountCallback;
import com.quavavia.sdklib.open.reqinfo.OrderReq;
import com.quavavia.sdklib.open.reqinfo.RoleInfoReq;
import com.quavavia.sdklib.open.respinfo.UserResp;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 灵雷SDK 
 */
public class PlatformQuavavia {
	
	private final static String TAG = "JNI_GameSdk";
	
	/**
	 * Set only by the init callback when code is 1, and never reset; login shows a toast instead
	 * of proceeding while it is false.
	 */
	private static boolean mIsInitSDKSucceed = false;
	
	/**
	 * Used for dialogs, toasts, UI-thread posting and SDK calls. It is null until initPlatform or
	 * setCurrentActivity runs, and methods that dereference it throw before then.
	 */
	private static Activity _gameActivity = null;
	
    /**
     * Handle that recallLua answers, written by login, pay and switchAccount through setLuaFunc;
     * LuaRunnable releases it on the Lua side after replying.
     */
    private static int _luaFunc = 0;
	
	/**
	 * 登陆登陆-帐号切换踢人提示
	 */
	public static void changeAccountTip() {
		// Builds and shows the dialog directly, without runOnUiThread, so the caller must already
		// be on the UI thread.
		AlertDialog.Builder builder_changeAccountTip = new AlertDialog.Builder(_gameActivity);
		builder_changeAccountTip.setMessage("请重新登录游戏！");
		builder_changeAccountTip.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 点击确定回到登陆界面
						javaCallLuaFunc("floatSwitchAccount", "");
					}
				});
		// Not cancelable, so the only way out is the button, which sends Lua to its
		// floatSwitchAccount global.
		builder_changeAccountTip.setCancelable(false);
		builder_changeAccountTip.show();
	}
	
	/**
	 * 结束游戏
	 */
	public static void destroyGame() {
		// Finishes the activity and then ends the process, so later lifecycle callbacks such as
		// onDestroy cannot be relied on.
		_gameActivity.finish();
		System.exit(0);
	}
	
	/**
	 * 游戏退出
	 */
	public static void exitGame(final int luaFunc) {
		Log.e(TAG, "exit calling...");
		
		Log.e(TAG, "luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "exitGame run calling...");
					//在主线程中运行
					new AlertDialog.Builder(_gameActivity).setTitle("退出").setMessage(
							"是否退出游戏?").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 确定退出

									LLSDK.getInstance().exit();
									_gameActivity.finish();
									System.exit(0);
								}
							}).setNegativeButton("取消", null).show();

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});

	}
	
	public static Activity getGameActivity() {
		return _gameActivity;
	}
	
	/**
	 * SDK初始化
	 */
	public static void initPlatform(Activity gameActivity) {
		// The activity is stored before the SDK call, so it stays set even if initSDK throws.
		_gameActivity = gameActivity;

		try {
			LLSDK.getInstance().initSDK(_gameActivity,
					new ILLSDKInitCallback() {
						@Override
						public void onInitResponse(int code, String msg) {
							Log.e("MainActivity", "code->" + code + " msg->"
									+ msg);
							// Only code 1 counts as success. Any other code is logged and leaves
							// login blocked, as does a login that runs before this callback fires.
							if (code == 1) {
								mIsInitSDKSucceed = true;
							}
						}
					});
			LLSDK.getInstance().setDebugMode(false);
			
			// This handler only logs; it neither reports nor rethrows.
			LLSDK.getInstance().setExceptionCallback(new IExceptionCallback() {
				
				@Override
				public void uncaughtException(Thread thread, Throwable throwable) {
					Log.e(TAG, "收到异常");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Queued onto the Cocos2dx GL thread, where the Lua bridge runs, so it can be called from any
	 * thread. Calling a global by name needs no handle release.
	 */
	public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
		 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
	            @Override
	            public void run() {        	
	            	try {
	            		Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
	            		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
	            	} catch(Exception e) {
	            		e.printStackTrace();
	            		Log.e(TAG, e.getMessage(), e);
	            	}
	            }
	        });
	}
	
	/**
	 * 用户帐号登陆
	 */
	public static void login(final int luaFunc) {
		Log.e(TAG, "login calling...");
		
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "login run calling...");
					// The handle is stored before the init check, so when init has not succeeded
					// it is kept but never answered.
					setLuaFunc(luaFunc);
					
					if (mIsInitSDKSucceed) {
						LLSDK.getInstance().login(_gameActivity, new ILoginCallback() {

							@Override
							public void onError(int code, String errorMesage) {
								// 登录失败
								showToast("登录失败" + code + " " + errorMesage);								
								recallLua("faild");
							}

							@Override
							public void onSuccess(UserResp loginResp) {								
								// The success reply is pipe-joined: uid 42 and token abc give
								// success|42|abc. Failure sends the literal faild, which Lua must
								// match exactly.
								recallLua("success|" + loginResp.getUid() + "|" + loginResp.getToken());
							}

						});
					} else {
						showToast("请先初始化SDK!");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 帐号登出-回登陆
	 */
	public static void logout(final int luaFunc) {
		Log.e(TAG, "logout calling..." + "luaFunc=" + luaFunc);
		
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "logout run calling...");
					// 切换返回到登陆界面
					LLSDK.getInstance().switchAccount(
							new ISwitchAccountCallback() {

								@Override
								public void onLoginSuccess() {
									javaCallLuaFunc("floatSwitchAccount", "");
								}

								@Override
								public void onLoginFailed() {
									javaCallLuaFunc("floatSwitchAccount", "");
								}

								@Override
								public void onLogout() {
									// 注销
									javaCallLuaFunc("floatSwitchAccount", "");
								}

							});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * The lifecycle hooks are empty, so nothing here forwards pause, resume or destroy to the SDK.
	 */
	public static void onDestroy() {
    }
 
    public static void onPause() {
    	
    }
 
    public static void onResume() {
    	
    }
	
	/**
	 * 支付
	 * @param orderId 订单号
	 * @param money 金额，单位元（提交给SDK时乘以100）
	 * @param productName 道具名称
	 */
	public static void pay(final int luaFunc, final String orderId, final int money, final String productName) {
		Log.e(TAG, "pay calling...");
		
		Log.e(TAG, "luaFunc=" + luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "pay run calling...");
					setLuaFunc(luaFunc);
			
					// Converts yuan to the SDK's cents, so money 6 becomes 600. orderId is passed
					// both as the first and the fourth argument.
					OrderReq order = new OrderReq(
							orderId,
							money * 100, 
							productName,
				            orderId);
			
				    LLSDK.getInstance().pay(_gameActivity, order, new IPayCallback() {
				            @Override
				            public void onError(int code, String errorMesage) {
				           // 支付失败
				            	showToast("支付失败" + code + " " + errorMesage);
				            	
				            	recallLua("faild");
				            }
				            @Override
				            public void onResponse() {
				            	// onResponse carries no result data, so success here means only
				            	// that the SDK pay flow finished.
				            	showToast("支付操作完毕");
				            	
				            	recallLua("success");
				            }
				      });
			
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Runs on the GL thread. It calls the captured handle once with the data string and then
	 * releases it, so each handle can be answered only once.
	 */
	private static class LuaRunnable implements Runnable {
		
		/**
		 * 回调lua方法
		 */
		public LuaRunnable(int luaFunction, String data) {
			luaFunc = luaFunction;
			this.data = data;
		}
		
		public int luaFunc = 0;
		public String data;
		
		@Override
        public void run() {        	
        	try {
        		Log.e(TAG, "recallLua calling..." + "luaFunc=" + luaFunc);        		
        		// If the call throws, the release that follows is skipped and the exception is
        		// logged.
        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
        		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
        	} catch(Exception e) {
        		e.printStackTrace();
        		Log.e(TAG, e.getMessage(), e);
        	}
        }
    }
	
	/**
	 * 回调lua方法
	 */
	public static void recallLua(String data) {
		// Captures _luaFunc when queued, so a later setLuaFunc does not redirect a reply that is
		// already queued.
		LuaRunnable runnable = new LuaRunnable(_luaFunc, data);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
	}
	
	/**
	 * 设置当前的ACTIVITY
	 */
	public static void setCurrentActivity(Activity gameActivity) {
		Log.e(TAG, "setCurrentActivity calling...");
		// Replaces the activity without touching SDK state; later dialogs, toasts and SDK calls
		// use the new one.
		_gameActivity = gameActivity;
	}
	
	public static void setLuaFunc(int luaFunction) {
		Log.e(TAG, "setLuaFunc calling..." + "luaFunc=" + luaFunction);
		_luaFunc = luaFunction;
	}
	
	/**
	 * 上传登陆信息
	 */
	public static void submitLoginInfo(String slevel_type, String sRoleId, String sRoleName, String sZoneName, String sNotify, 
    			int iRoleLv, int iDiamond, int iVipLv) {
		
		// An empty role name is sent as default, and a null name throws here.
		if(sRoleName.equals("")) {
			sRoleName = "default";
		}
		
		RoleInfoReq roleInfo = new RoleInfoReq(iDiamond, iRoleLv, iVipLv, sRoleId, sRoleName, sZoneName);
		
		// Only createRole and loginSuccess report role data. levelUp and any other type build the
		// request and then drop it.
		if(slevel_type.equals("levelUp")) {
			// 升级不上报
		} else if(slevel_type.equals("createRole")) {			
			LLSDK.getInstance().setRoleData(roleInfo);
		} else if(slevel_type.equals("loginSuccess")) {	
			LLSDK.getInstance().setRoleData(roleInfo);
		}
	}
	
	/**
	 * Only stores the handle; nothing in this method replies to it.
	 */
	public static void switchAccount(final int luaFunc) {
		Log.e(TAG, "switchAccount calling...");
		
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.e(TAG, "switchAccount run calling...");
					setLuaFunc(luaFunc);
				} catch(Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
			});
	}
	
	private static void showToast(String text) {
		// Null or empty text shows nothing.
		if(!TextUtils.isEmpty(text)) {
			Toast.makeText(_gameActivity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
