/*
 * Shows a payment screen for the order held by HGSDK. A list with header and footer views offers
 * three pay types, and a button requests a server order for the chosen one. Tapping a row keeps
 * exactly one HGPayType selected and stores that row's list position in currPayTypeIndex. The pay
 * button turns this position into a payWay code string. HGPayManager.addOrder reports back through
 * IHGAddOrderCallback; on success with non-empty order info, the screen starts HGWebActivity with
 * payWay and orderInfo extras and finishes itself.
 */
package com.hg.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class HGSDKPayActitivy extends Activity {
	
	/**
	 * Pay types behind the list adapter; index i appears at list position i+1 because the header
	 * view takes position 0.
	 */
	private List<HGPayType> lists;
	/**
	 * Code string sent with the order, set from currPayTypeIndex on each pay tap.
	 */
	private String payWay = "";
	/**
	 * List position of the selected row, header included, so 1 means the first entry in lists; the
	 * pay switch maps 1, 2 and 3 to codes and sends any other value down the same path as 1.
	 */
	private int currPayTypeIndex;
	/**
	 * Held as a field so setEnabled can toggle it from the order callbacks.
	 */
	private Button btnPay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(HGResourceHelper.getResourcesByIdentifier(
				this, HGResourceHelper.ResourceType.LAYOUT,
				"hg_listview_layout"));
		ListView listView = (ListView) findViewById(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.ID, "hg_listview"));
		lists = new ArrayList<HGPayType>();
		
		// headview
		View view = getLayoutInflater().inflate(
				HGResourceHelper.getResourcesByIdentifier(
						this, HGResourceHelper.ResourceType.LAYOUT,
						"hg_payheadview_layout"), null);
		// Header and footer are added before setAdapter below, and they shift item positions: the
		// header is position 0 and the footer follows the last pay type.
		listView.addHeaderView(view);
	
		// footview
		View footview = getLayoutInflater().inflate(
				HGResourceHelper.getResourcesByIdentifier(
						this, HGResourceHelper.ResourceType.LAYOUT,
						"hg_payfootview_layout"), null);
		listView.addFooterView(footview);
		
		//listview_item
		HGPayType type_alpay = new HGPayType();
		type_alpay.setSelect(true);
		type_alpay.setPayName("支付宝");
		type_alpay.setPayImage(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.DRAWABLE,
						"hg_alipay"));
		// Matches the preselected first row, since position 1 is lists index 0 once the header is
		// counted.
		currPayTypeIndex = 1;

		
		HGPayType type_wechat = new HGPayType();
		type_wechat.setSelect(false);
		type_wechat.setPayName("微信");
		type_wechat.setPayImage(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.DRAWABLE,
						"hg_wechatpay"));

		HGPayType type_uppay = new HGPayType();
		type_uppay.setSelect(false);
		type_uppay.setPayName("银联");
		type_uppay.setPayImage(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.DRAWABLE,
						"hg_uppay"));
		
		
		// Insertion order fixes each row's position: the first, second and third entries sit at
		// positions 1, 2 and 3, the values the pay switch reads.
		lists.add(type_alpay);
		lists.add(type_wechat);
		lists.add(type_uppay);	
	
		TextView tvOrderId = (TextView) findViewById(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.ID, "hg_order_textview"));
		TextView tvRoleName = (TextView)findViewById(HGResourceHelper.getResourcesByIdentifier(this, 
				HGResourceHelper.ResourceType.ID, "hg_role_name_textview"));
		TextView tvProductName = (TextView)findViewById(HGResourceHelper.getResourcesByIdentifier(this, 
				HGResourceHelper.ResourceType.ID, "hg_product_name_textview"));
		
		TextView tvTitleBar = (TextView) findViewById(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.ID, "hg_titlebar_title"));
		TextView tvPrice = (TextView) findViewById(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.ID, "hg_price_textview"));
		ImageButton rightbtn = (ImageButton) findViewById(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.ID,
						"hg_titlebar_rightbtn"));
		ImageButton leftbtn = (ImageButton) findViewById(HGResourceHelper
				.getResourcesByIdentifier(this,
						HGResourceHelper.ResourceType.ID, "hg_titlebar_leftbtn"));
		
		btnPay = (Button) findViewById(HGResourceHelper.getResourcesByIdentifier(this, 
				HGResourceHelper.ResourceType.ID, "hg_pay_btn"));
		
		
		
		final HGLoadingView loadingView = new HGLoadingView(HGSDKPayActitivy.this);
		// Order data comes from the HGSDK singleton rather than from the intent, so it has to be
		// set before this screen opens.
		final HGSDKPayParams order = HGSDK.getInstance().getmPayParams();
		// A screen restored after the process was ended has no order to show.
		if (order == null) {
			finish();
			return;
		}
		
		leftbtn.setVisibility(View.GONE);
		tvTitleBar.setText("支付中心");
		tvOrderId.setText(order.getOrderId());
		tvRoleName.setText(order.getRoleName());
		tvProductName.setText(order.getProductName());
		// The amount is shown with a fixed .00 suffix, so an amount of 6 reads ￥6.00元.
		tvPrice.setText("￥"+order.getAmount()+".00元");
		
		btnPay.setText("确认支付"+order.getAmount()+".00元");
		btnPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling first means a second tap cannot start another order while one is
				// pending; each outcome below turns the button back on.
				setEnabled(false);
				
				// Example: tapping the second row sets currPayTypeIndex to 2, so payWay becomes
				// "9", which triggers the install check below.
				switch (currPayTypeIndex) {
				case 1:
					payWay = "8";
					break;
				case 2:
					payWay = "9";
					break;
				case 3:
					payWay = "7";
					break;			
				default:
					payWay = "8";
					break;
				}
				
				loadingView.setText("获取订单中");
				loadingView.show();
				
				// The code chosen for the second row needs the app checked by _isInstalledWeixin;
				// when it is absent, no order is requested and the button is usable again.
				if(payWay.equals("9") && !_isInstalledWeixin()) {
					Toast.makeText(HGSDKPayActitivy.this, "请先安装微信", Toast.LENGTH_SHORT).show();
					loadingView.hide();
					setEnabled(true);
				}else if(!TextUtils.isEmpty(payWay)){
					// The order and the chosen code go to HGPayManager; its callback either shows
					// the error text or opens the web pay page.
					HGPayManager.addOrder(order, payWay, new IHGAddOrderCallback() {
						@Override
						public void addOrderfail(String errorString) {
							Toast.makeText(HGSDKPayActitivy.this, errorString, Toast.LENGTH_SHORT).show();
							loadingView.hide();
							setEnabled(true);
						}	
						@Override
						public void addOrderSuccess(HGPayRespone payRespone) {
							loadingView.hide();
							setEnabled(true);
							// A null or empty order info counts as failure, so the user stays here
							// and can tap again.
							if(TextUtils.isEmpty(payRespone.getOrderInfo())) {
								Toast.makeText(HGSDKPayActitivy.this, "获取支付信息异常", Toast.LENGTH_SHORT).show();
							} else {
								// HGWebActivity reads these two extras; finishing here removes the
								// pay screen, so leaving the web page does not return to it.
								Intent intent = new Intent(HGSDKPayActitivy.this, HGWebActivity.class);
								intent.putExtra("payWay", payRespone.getPayWay());
								intent.putExtra("orderInfo", payRespone.getOrderInfo());
								startActivity(intent);
								finish();
							}

						}
					});
				}
	
				}
			}); 
			

		
		final HGPayAdapter adapter = new HGPayAdapter(HGSDKPayActitivy.this, lists);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// header and footer rows carry no pay type
				if (position < 1 || position > lists.size()) {
					return;
				}
				// Clearing every flag before setting one keeps exactly one row selected;
				// notifyDataSetChanged then redraws the rows with the new flags.
				for(int index = 0; index < lists.size(); index++) {
					lists.get(index).setSelect(false);
				}
				
				currPayTypeIndex = position;
				// position-1 undoes the header offset; for example, position 3 selects lists index
				// 2, the third pay type.
				lists.get(position-1).setSelect(true);
				adapter.notifyDataSetChanged();
			}	
		});
		
		// The right title-bar button closes the screen without placing an order.
		rightbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	
	//判断微信是否安装
    private boolean _isInstalledWeixin() {    
    	PackageInfo packageInfo = null;
    	try {
			// A missing package throws NameNotFoundException, which leaves packageInfo null and
			// makes the method return false.
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (NameNotFoundException e) {
		   e.printStackTrace();
		}
    	
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
  	
    }
    
    /**
     * Called from the pay handler and the order callbacks to block or allow new pay taps.
     */
    protected void setEnabled(boolean enabled) {
    	btnPay.setEnabled(enabled);
	}
    
    @Override
	protected void onResume(){
		super.onResume();
		// Portrait is requested again on every resume, not only at creation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   
		{  
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		}
	}



}
