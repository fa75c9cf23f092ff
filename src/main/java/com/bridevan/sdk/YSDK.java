/*
 * Connects the game's FDSDK layer to Tencent YSDK for QQ and WeChat login and recharge, and to
 * HGSDK for a second payment path. initSDK(Activity, SDKParams) must come first: it sets the
 * logger, the context and the config fields, then registers lifecycle and listener callbacks and
 * initializes both SDKs. Login runs chooseLoginWay, then a button click, then login,
 * initLoginCallback and onLoginFinish, which reports to FDSDK and stores orderExtension. pay
 * routes by payWay and payStatus, and a successful YSDK recharge sends that stored string to
 * finishOrderUrl. The sdkState field links these steps across calls.
 */
package com.bridevan.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bridevan.sdk.verify.UToken;
import com.bridevan.task.PayBackResult;
import com.bridevan.task.PayResultTask;
import com.hg.sdk.HGSDK;
import com.hg.sdk.HGSDKInitParams;
import com.hg.sdk.HGSDKPayParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds all state, so login state and orderExtension carry over from one call
 * to the next.
 */
public class YSDK {

	// 变量
	private static YSDK instance;
	private String domain;
	private String finishOrderUrl;
	
	/**
	 * Value 3 is never assigned in this class; checks use < 2 for "not yet initialized" and == 4
	 * for "logged in".
	 */
	private int sdkState = 0; // 状态码：0：初始化之前；1：初始化中；2：初始化成功；4：登陆成功；5：登出成功;
	private Activity mContext;
	private String gameID;
	private String appKey;
	private String cpID;
	private String channelID;
	/**
	 * Gap in pixels between the login button overlay and the bottom of the screen, read from the
	 * "height" param.
	 */
	private int Height;
	private boolean debug = false;
	/**
	 * Used as a resource name, not a URL: getIdentifier gets no type, so it must carry the type as
	 * well, e.g. drawable/pay_icon.
	 */
	private String imgUrl;
	/**
	 * Multiplier for the YSDK saveValue; payWithYyb multiplies by it and then divides by 10.
	 */
	private int Ratio;
	private String wXAppID;
	
	private Logger mLogger;
	/**
	 * Login button overlay; while it is non-null, chooseLoginWay returns early. onAuthResult
	 * clears it.
	 */
	private View mView = null;
	private int hgAppId;

	// 单例
	public static YSDK getInstance() {
		// Created lazily on the first call, with no locking.
		if (instance == null) {
			instance = new YSDK();
		}
		return instance;
	}

	private void parseSDKParams(final SDKParams params) {
		mLogger.info("parseSDKParams");
		domain = params.getString("Domain");
		finishOrderUrl = params.getString("FinishOrderUrl");
		gameID = params.getString("GameID");
		appKey = params.getString("AppKey");
		cpID = params.getString("CPID");
		channelID = params.getString("ChannelID");
		Height = params.getInt("height");
		imgUrl = params.getString("ImgUrl");
		Ratio = params.getInt("ratio");
		wXAppID  = params.getString("WXAppID");
		hgAppId  = params.getInt("FD_APPID");
	}
	
	/**
	 * Must run before any other method: initLog sets mLogger, which every method uses, and
	 * parseSDKParams fills cpID, domain and the rest before the one-argument initSDK reads them.
	 */
	public void initSDK(final Activity context, SDKParams params) {
		initLog();
		mContext = context;
		parseSDKParams(params);
		initSDK(context);
	}
	
	public void initLog() {
		mLogger = Logger.getLogger("infohg");
		// debug starts false and this class never sets it, so logging stays off.
		if(debug == true) {
			mLogger.setLevel(Level.ALL);
		} else {
			mLogger.setLevel(Level.OFF);
		}
	}

	public void initSDK(final Activity context) {
		mLogger.info("initSDK");
		// Only a call made while state is 1 is skipped; from 0, 2, 4 or 5 the whole setup runs
		// again.
		if (sdkState != 1) {
			sdkState = 1;

			// Registering with FDSDK routes the host activity's lifecycle events and auth results
			// to the callbacks built below.
			FDSDK.getInstance().setActivityCallback(initActivityCallback(context));
            FDSDK.getInstance().setSDKListener(initSdkCallback(context));
            
			// 调用YSDK.onCreate接口
			YSDKApi.onCreate(context);
			// 调用YSDK.setUserListener设置用户监听器，监听用户的登录态变化
			YSDKApi.setUserListener(initUserListener(context));
			// 设置Bugly异常捕获回调接口
			YSDKApi.setBuglyListener(new BuglyListener() {
				@Override
				public byte[] OnCrashExtDataNotify() {
					mLogger.info("OnCrashExtDataNotify");
					return null;
				}

				@Override
				public String OnCrashExtMessageNotify() {
					mLogger.info("OnCrashExtMessageNotify");
					return null;
				}
			});
			
			HGSDKInitParams initparams = new HGSDKInitParams();
			initparams.setCpId(cpID);
			initparams.setChannelId(channelID);
			// A Domain of "test" turns on HGSDK debug mode; Domain must be non-null at this point.
			initparams.setDebug(domain .equals("test"));
			initparams.setGameId(gameID);
			initparams.setSecretKey(appKey);
			initparams.setWxAppId(wXAppID);
			
			HGSDK.getInstance().initSDK(context, initparams);
			
			// State becomes 2 as soon as HGSDK.initSDK returns; no init callback is awaited.
			sdkState = 2;
			FDSDK.getInstance().onResult(1, "YSDK inited success.");
			FDSDK.getInstance().onInitResult(new InitResult(false));
			mLogger.info("init--->Success");
		}
	}
	
	/**
	 * YSDK login notifications go to onLoginFinish; wakeup and relation events only log.
	 */
	private UserListener initUserListener(final Activity context) {
		return new UserListener() {
			// 拉起微信或手Q登录回调开发者登录结果
			public void OnLoginNotify(UserLoginRet ret) {
				mLogger.info("OnLoginNotify");
				onLoginFinish(ret);
			}

			public void OnWakeupNotify(WakeupRet ret) {
				mLogger.info("OnWakeupNotify");

			}

			public void OnRelationNotify(UserRelationRet ret) {
				mLogger.info("OnRelationNotify");
			}

		};
	}
	
	private IFDSDKListener initSdkCallback(final Activity context){
		return new IFDSDKListener(){

			@Override
			public void onAuthResult(UToken uToken) {
				// A successful auth removes the login overlay and clears mView, so a later
				// chooseLoginWay can show it again.
				if (uToken.isSuc()){
					if(mView != null) {
						ViewGroup vg;
						vg = (ViewGroup) mView.getParent();
						if(vg != null)
							vg.removeView(mView);
					}
					mView = null;
				} 
			}

			@Override
			public void onInitResult(InitResult initResult) {
			}

			@Override
			public void onResult(int code, String msg) {
				
			}

			@Override
			public void onLoginResult(String result) {
			}

			@Override
			public void onSwitchAccount(String oldAccount) {
			}

			@Override
			public void onSwitchAccount() {
			}

			@Override
			public void onLogout() {
			}

			@Override
			public void onPayResult(PayResult payResult) {
			}
		};
	}
	
	/**
	 * Forwards host activity lifecycle events to YSDK; onBackPressed and onStart only log.
	 */
	private IActivityCallback initActivityCallback(final Activity context){
		return new ActivityCallbackAdapter(){
			@Override
			  public void onActivityResult(int requestCode, int resultCode, Intent data) {
				mLogger.info("onActivityResult>>>>code=" + requestCode + ">>>re code=" + resultCode + ">>>data=" + data);
			    YSDKApi.onActivityResult(requestCode, resultCode, data);
			}
			public  void onBackPressed (){
				mLogger.info("onBackPressed");		
			}
			public  void onDestroy (){
				mLogger.info("onDestroy");
				YSDKApi.onDestroy(context);	
			}

	
			public void onNewIntent (Intent intent){
				mLogger.info("onNewIntent");
				YSDKApi.handleIntent(intent);	
			}

			public void onRestart (){
				mLogger.info("onRestart");	
				YSDKApi.onRestart(context);			
			}
			public void onResume (){
				mLogger.info("onResume");				
				YSDKApi.onResume(context);
			}
			public  void onPause (){
				mLogger.info("onPause");	
				YSDKApi.onPause(context);
			}
			public void  onStart (){
				mLogger.info("onStart");	
			}
			public void onStop() {
				mLogger.info("onStop");
				YSDKApi.onStop(context);
			}
			
		};
	}
	
	/**
	 * Shows the QQ/WeChat button overlay over the activity content. When already logged in (state
	 * 4), it first logs out of YSDK so the next button press starts a fresh login.
	 */
	@SuppressLint("NewApi")
	public void chooseLoginWay(final Activity context) {
		mLogger.info("chooseLoginWay>>>>state=" + sdkState);
		if(mView != null) {
			mLogger.info("chooseLoginWay>>>>正在登陆");
			return;
		}
		if(sdkState == 4) {
			mLogger.info("chooseLoginWay>>>>注销一下应用宝");
			YSDKApi.logout();
			sdkState = 5;
		}
		// The layout and both button ids are found by name at runtime, so resources named
		// ysdk_login, ysdk_qq_imgbtn and ysdk_wechat_imgbtn must exist in the app package.
		int resID = context.getResources().getIdentifier("ysdk_login","layout", context.getPackageName());
		// 加载登录按钮界面
		mView = context.getLayoutInflater().inflate(resID, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		// Measuring with UNSPECIFIED gives the view's natural size before it is attached, which
		// the margins below need.
		mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// 设置view在父容器中的位置
		params.gravity = (Gravity.TOP | Gravity.LEFT);
		WindowManager wm = context.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		// On a 1080×1920 screen with a 400×200 view and Height 100, leftMargin is (1080−400)/2 =
		// 340 plus getWidth(), which is 0 before layout, and topMargin is 1920−200−100 = 1620.
		params.leftMargin = (point.x - mView.getMeasuredWidth()) / 2 + mView.getWidth();
		params.topMargin = point.y - mView.getMeasuredHeight() - Height;
		context.addContentView(mView, params);
		ImageButton qqLogin = (ImageButton) mView.findViewById(context.getResources().getIdentifier("ysdk_qq_imgbtn","id", context.getPackageName()));
		ImageButton weChatLogin = (ImageButton) mView.findViewById(context.getResources().getIdentifier("ysdk_wechat_imgbtn","id", context.getPackageName()));
		qqLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				login(context, true);
			}
			
		});
		
		weChatLogin.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// WeChat login starts only when the WeChat app is installed; the QQ button has no
				// such check.
				if(_isInstalledWeixin(context)) {
					login(context, false);
				} else {
					toastMsg("请先安装微信");
				}
			}
		});		
	}
	
	/**
	 * Returns true when the package manager finds the WeChat package; NameNotFoundException leaves
	 * info null and gives false.
	 */
	private boolean _isInstalledWeixin(Activity context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            return false;
        }
        return true;
    }
	
	public void login(final Activity context, boolean isQQ) {
		mLogger.info("login>>>>" + Thread.currentThread().getId());
		// Before init finishes, this only starts init and returns; the caller must call login
		// again.
		if (sdkState < 2) {
			initSDK(context);
			return;
		}
		
		//判断是否有网络
		if(!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		
		UserLoginRet ret = new UserLoginRet();
		// getLoginRecord fills ret with the stored login state, so a still-valid session can
		// finish without opening QQ or WeChat.
		YSDKApi.getLoginRecord(ret);
		initLoginCallback(context, ret, isQQ);
	}
	
	// 根据本地登录记录决定直接完成登录还是重新拉起登录
	private void initLoginCallback(final Activity context, UserLoginRet ret, boolean isQQ) {
		mLogger.info("initLoginCallback>>>>>>flag = " + ret.flag);
		// Flag 0, which onLoginFinish treats as success, means a usable record. If its platform
		// matches the requested one, login finishes at once; otherwise it logs out and opens the
		// requested platform. Example: a WX record with isQQ true leads to logout, then login(QQ).
		if (ret.flag == 0) {
			if(isQQ) {
				if(ret.platform == ePlatform.QQ.val()) { //qq登陆
					onLoginFinish(ret);
				} else { //微信登陆
					YSDKApi.logout();
					YSDKApi.login(ePlatform.QQ);
				}
			} else {
				if(ret.platform == ePlatform.WX.val()) { //微信登陆
					onLoginFinish(ret);
				} else { //QQ登陆
					YSDKApi.logout();
					YSDKApi.login(ePlatform.WX);
				}
			}
		} else if (ret.flag == 3102) {
			YSDKApi.login(ePlatform.None);
		} else {
			// For any flag other than 0 and 3102, it logs out and opens the requested platform.
			mLogger.info("initLoginCallback>>>>> 登录态失效，引导用户重新登录授权"); 
			// 登录态失效，引导用户重新登录授权
			YSDKApi.logout();
			if(isQQ) {
				YSDKApi.login(ePlatform.QQ);
				mLogger.info("initLoginCallback>>>>> YSDKApi.login(ePlatform.QQ)");
			} else{
				YSDKApi.login(ePlatform.WX);
				mLogger.info("initLoginCallback>>>>> YSDKApi.login(ePlatform.WX)");
			}
		}
	}
	
	// 拉起微信登陆和QQ登陆的返回结果
	private void onLoginFinish(UserLoginRet ret) {
		// Called from YSDK's OnLoginNotify and directly with a stored record. Reports through
		// FDSDK.onResult, 4 on success and 5 on most failures, and toasts a message.
		switch (ret.flag) {
		case 0:
			// 登陆成功
			String openId = ret.open_id;
			String openkey = ret.getAccessToken();
			String pf = ret.pf;
			String pfKey = ret.pf_key;
			int platform = ret.platform;
			String accessToken = ret.getAccessToken();
			String payToken = ret.getPayToken();
			// result goes to the game. orderExtension also keeps pf, pfkey and pay_token for the
			// server notice after a recharge. openkey and accessToken hold the same token:
			// platform 1, openid abc and token t give
			// platform=1&openid=abc&openkey=t&accessToken=t.
			String result = "platform=" + platform + "&openid=" + openId
					+ "&openkey=" + openkey + "&accessToken=" + accessToken;
			orderExtension = "platform=" + platform + "&openid=" + openId
					+ "&openkey=" + openkey + "&pf=" + pf + "&pfkey=" + pfKey
					+ "&pay_token=" + payToken + "&accessToken=" + accessToken;

			FDSDK.getInstance().onResult(4, result);
			mLogger.info("result=" + result);
			FDSDK.getInstance().onLoginResult(result);
			// State 4 makes a later chooseLoginWay log out of YSDK before it shows the buttons.
			sdkState = 4;
			
			break;
		case 1001:
			// Shows the overlay again if it was hidden, so the user can choose again.
			if(mView != null) mView.setVisibility(View.VISIBLE);
			FDSDK.getInstance().onResult(5, "用户取消授权");
			toastMsg("QQ用户取消授权");
			break;
		case 1002:
			FDSDK.getInstance().onResult(5, "登录失败");
			toastMsg("QQ登录失败");
			break;
		case 1004:
			FDSDK.getInstance().onResult(5, "QQ未安装");
			toastMsg("QQ未安装");
			break;
		// Flag 1005 is ignored: the game gets no callback and no toast.
		case 1005:
			break;
		case 2000:
			FDSDK.getInstance().onResult(5, "微信未安装");
			toastMsg("微信未安装");
			break;
		case 2001:
			// 微信客户端不支持登录
			Log.d("fuck", "onloginWX_NotSupportApi");
			toastMsg("微信客户端不支持");
			break;
		case 2002:
			// 用户取消
			FDSDK.getInstance().onResult(5, "用户取消授权");
			toastMsg("微信用户取消授权");
			break;
		case 2003:
			// 用户拒绝
			FDSDK.getInstance().onResult(5, "用户拒绝微信授权逻辑");
			toastMsg("用户拒绝微信授权");
			break;
		case 2004:
			// 登录失败
			FDSDK.getInstance().onResult(5, "登录失败");
			toastMsg("微信登录失败");
			break;
		case 3100:
			// Shows the button overlay again; does nothing if the overlay is still up.
			chooseLoginWay(mContext);
			break;
		case 3101:
			Log.d("fuck", "onlogin=Login_NotRegisterRealName");
			FDSDK.getInstance().onResult(5, "登录失败");
			toastMsg("您的账号没有进行实名认证，请实名认证后重新登录");
			// Besides the failure result, the game also gets onLogout.
			FDSDK.getInstance().onLogout();
			break;
		default:
			FDSDK.getInstance().onResult(5, "登录失败");
			break;
		}
	}
	
	/**
	 * The confirm button finishes the activity and ends the process with System.exit(0); the
	 * neutral button only closes the dialog.
	 */
	public void exit(final Activity context) {
		mLogger.info("exit");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否退出游戏");
		builder.setPositiveButton("退出", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				context.finish();
				System.exit(0);
			}
		});
		builder.setNeutralButton("取消", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();
	}

	// 调用注销接口访法
	public void logout() {
		// State 5 keeps chooseLoginWay from logging out a second time.
		mLogger.info("logout");
		YSDKApi.logout();
		FDSDK.getInstance().onLogout();
		sdkState = 5;
	}
	
	/**
	 * Null until the first successful login; each later success overwrites it.
	 */
	private String orderExtension;
	
	public void pay(Activity context, PayParams payParams) {
		mLogger.info("pay");
		// Unlike login, pay does not start init; it reports code 2 and returns.
		if (sdkState < 2) {
			FDSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		
		//判断是否有网络
		if(!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		int payWay = payParams.getPayWay();
		// payWay 0 means the value is read from the extension JSON. If the extension isn't JSON or
		// has no payWay, the value stays 0 and the YSDK branch is taken.
		if(payWay == 0) {
			try {
				JSONObject jsonObject1 = new JSONObject(payParams.getExtension());
				payWay = jsonObject1.getInt("payWay");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// payWay 2 goes to HGSDK; every other value is routed by payStatus.
		if (payWay == 2) {
			mLogger.info("HGSDK 支付");
			payWithHG(context, payParams);
		} else {
			// payStatus stays 0 if the extension can't be parsed, and 0 only logs; only 1 starts a
			// YSDK recharge.
			int payStatus = 0;
			try {
				JSONObject jsonObject1 = new JSONObject(payParams.getExtension());
				payStatus = jsonObject1.getInt("payStatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (payStatus) {
			case 0:
				mLogger.info("支付成功");
				break;
			case 1:
				mLogger.info("拉起支付");
				mLogger.info("应用宝支付");
				payWithYyb(context, payParams);
				break;
			case 3:
				mLogger.info("查询余额失败");
				break;
			default:
				break;
			}
		}
	}

	private void payWithHG(Activity context, PayParams payParams) {
		HGSDKPayParams params = new HGSDKPayParams();
		// Amount is price × count / 100 as a string: price 600 and count 2 give 12.
		params.setAmount(String.valueOf(payParams.getPrice()*payParams.getBuyNum()/100));
		params.setCustomInfo(payParams.getExtension());
		params.setOrderId(payParams.getOrderID());
		params.setProductDescription(payParams.getProductDesc());
		params.setProductName(payParams.getProductName());
		params.setRoleId(payParams.getRoleId());
		params.setRoleName(payParams.getRoleName());
		params.setServerId(payParams.getServerId());
		HGSDK.getInstance().pay(params);
	}

	private void payWithYyb(final Activity context, final PayParams payParams) {
		mLogger.info("payWithYyb");
		String zoneId = "1";
		// saveValue is price × count × Ratio / 10: price 600, count 1 and Ratio 10 give 600.
		String saveValue = String.valueOf(payParams.getPrice() * payParams.getBuyNum() * Ratio / 10);
		mLogger.info("saveValue=" + saveValue);
		boolean isCanChange = false;
		// 以配置的图片资源作为appResData
		Resources res = context.getResources();
		
		// With no type or package argument, the name must be fully qualified as package:type/name.
		int id = res.getIdentifier(context.getPackageName() + ":" + imgUrl, null, null);
		Bitmap bmp = BitmapFactory.decodeResource(res, id);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A missing image leaves appResData empty.
		if (bmp != null) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		byte[] appResData = baos.toByteArray();
		
		// The order ID is sent as YSDK's extension string for this recharge.
		String ysdkExt = payParams.getOrderID();
		// PayListener 支付接口返回结果回调
		YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt,
				initPayCallback(payParams));
	}
	
	/**
	 * Holds payParams, so the callback builds the PayResult and the server notice for the same
	 * order.
	 */
	private PayListener initPayCallback(final PayParams payParams){
		PayListener mListener = new PayListener(){
			// 支付结果回调
			public void OnPayNotify(PayRet ret) {
				// When ret.ret is 0, payState gives the outcome. Only payState 0 reaches
				// onPayResult and the server; -1 only logs, so the game gets no result for it.
				if (ret.ret == 0) {
					switch (ret.payState) {
					case 0:
						mLogger.info("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel
								+ ";发货状态：" + ret.provideState + ";业务类型："
								+ ret.extendInfo + ";建议查询余额：" + ret.toString());
						FDSDK.getInstance().onResult(10, "pay success");
						PayResult pr = new PayResult();
						pr.setProductID(payParams.getProductId());
						pr.setProductName(payParams.getProductName());
						pr.setExtension(payParams.getExtension());
						FDSDK.getInstance().onPayResult(pr);
						// 通知服务器订单完成
						PayResultTask payTask = new PayResultTask(finishOrderUrl, orderExtension);
						PayBackResult backResult = new PayBackResult();
						backResult.setOrderID(payParams.getOrderID());
						payTask.execute(backResult);
						break;
					case 2:
						mLogger.info("支付异常" + ret.toString());
						FDSDK.getInstance().onResult(11, "pay fail");
						break;
					case 1:
						mLogger.info("用户取消支付：" + ret.toString());
						FDSDK.getInstance().onResult(11, "pay cancel");
						break;
					case -1:
						mLogger.info("用户支付结果未知，建议查询余额：" + ret.toString());
						break;
					}
				} else {
					// Every failure path reports code 11 before the switch; only flag 4001 is
					// called a cancel.
					FDSDK.getInstance().onResult(11, ret.flag == 4001 ? "pay cancel" : "pay fail");
					switch (ret.flag) {
					case 4001:
						mLogger.info("用户取消支付：" + ret.toString());
						break;
					case 4002:
						mLogger.info("支付失败，参数错误" + ret.toString());
						toastMsg("支付失败，参数错误");
						break;
					case 3100:
						mLogger.info("登录态过期，请重新登录：" + ret.toString());
						// logout() also tells FDSDK and sets state 5.
						logout();
						break;
					default:
						mLogger.info("支付异常" + ret.toString());
						toastMsg("支付异常");
						break;
					}
				}
			}
		};
		return mListener;
	}


	/**
	 * Uses mContext from the two-argument initSDK, so it only works after that call.
	 */
	public void toastMsg(String string) {
		Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();		
	}

	/**
	 * Only logs the data; nothing is sent to YSDK or HGSDK.
	 */
	public void submitExtraData(Activity context, UserExtraData data) {		
		mLogger.info("submitExtraData>>>>UserExtraData ["
				+ "dataType=" + data.getDataType() + ", roleID="
				+ data.getRoleID() + ", roleName=" + data.getRoleName()
				+ ", roleLevel=" + data.getRoleLevel() + ", serverID="
				+ data.getServerID() + ", serverName=" + data.getServerName()
				+ ", moneyNum=" + data.getMoneyNum() + ", vipLv="
				+ data.getVipLv() + ", unionName=" + data.getUnionName()
				+ ", createTime=" + data.getCreateTime() + "]");
	}

	/**
	 * Null before the first successful login.
	 */
	public String getOrderExtension() {
		return orderExtension;
	}

}
