/*
 * Shows a venue booking for confirmation and creates it as an order on the server. initData reads
 * the serialized order and the card extras, builds the views, and decides whether to offer the
 * member-price choice and whether to warn about the card balance. The yes/no radios re-price every
 * booked slot, then store the total and the usemember flag on the order object that submitOrder
 * later posts. After creation, the returned flag selects one of three paths: a special handler,
 * immediate payment of a zero-amount order, or the payment screen. canSubmit blocks repeated
 * submits until a callback restores it.
 */
package com.evmetix.shsports.activity.changguan;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiConstants;
import api.ApiError;
import api.ApiUrls;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.shsports.activity.my.MyCouponActivity;
import com.evmetix.shsports.activity.my.MyOrderActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.Resp8501625;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportConstants;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.util.UmsEventIds;
import com.evmetix.shsports.widget.CustomDialog;
import com.evmetix.shsports.widget.OrderedCgInfoView;
import com.wbtech.ums.UmsAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场馆订单信息确认
 */
public class CgOrderFormConfirmActivity extends BaseActivity implements OnClickListener {
	
	private TextView shopNameView;
	private TextView shopAddressView;
	private TextView sportsCatView;
	private TextView dateWeekView;
	private TextView extraView;
	private TextView priceView;
	private EditText phoneEdit;
	private TextView submitButton;
	/**
	 * Holds the yes/no member-price choice; it stays hidden unless initData shows it.
	 */
	private View memberView;
	private TextView memberHintView;
	private TextView memberRuleView;
	private CheckBox agreeCheckBox;
	private TextView disclaimerView;
	RadioButton noMemberRadio;
	RadioButton memberRadio;
	//已预定场次信息容器
	LinearLayout seatContainer;
	/**
	 * These two views are children of seatContainer and are re-added above the slot rows every
	 * time the prices are recalculated.
	 */
	LinearLayout memberContainer;
	TextView memberInfoView;
	
	List<Resp8501625> orderItems = new ArrayList<Resp8501625>();
	CgOrderBadmiton order;
	/**
	 * Cleared when a submit starts; set back by the failure and error callbacks and by the flag
	 * "0" path, so a second tap in between only shows a toast.
	 */
	boolean canSubmit = true;
	//订场总金额
	Double totalPrice = 0.0;
	/**
	 * Price string as received in the intent, read only for the member-view decision.
	 */
	private String orderPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_order_form_confirm);
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
		QSportsApplication.addActivity(this);
		initData();
	}

	private void initData(){
		setTitleText("订单确认");
		
		Intent intent = getIntent();
		// Every later step dereferences order, so the "obj" extra must be present.
		order = (CgOrderBadmiton) intent.getSerializableExtra("obj");
		//会员卡类型与余额,用于余额不足提示
		final String cardType = intent.getStringExtra("cardtype");
		final String cardValue = intent.getStringExtra("balance");
		
		initViews();
		bindListeners();
		fillOrderInfo(order);
		// orderItems is the list the two re-pricing loops walk; fillOrderInfo reads the same
		// order's getmDataList() when it redraws the rows.
		orderItems = order.getmDataList();
		orderPrice = order.getmPrice();
		
		//判断是否显示会员预定选择
		//--1.是否是会员卡
		//--2.如果是会员卡,判断金额是否满足支付(满足时显示,不满足时不显示)
		//--3.如果金额为0,不显示
		if(order.ismIsMember()){
			// The choice is offered only for a member order where isInSuffBalance() is false or
			// the card type is "12", and the parsed price is above zero. For example, a price of
			// "0" keeps the view hidden.
			if(!order.isInSuffBalance() || "12".equals(order.getMemberCardType())){
				// Empty prices are skipped here, but a non-numeric price would throw
				// NumberFormatException.
				if(!TextUtils.isEmpty(orderPrice) && Double.parseDouble(orderPrice) > 0){
					memberView.setVisibility(View.VISIBLE);
					// Defaults to the non-member flag, so the order is posted with usemember "0"
					// unless the user confirms the member option.
					order.setUseMember("0");
				}
			}
		}
		
		//判断余额是否足额支付
		if(!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardValue)){
			//余额不足时提示
			if(order.isInSuffBalance()){
				//余额型
				if("1".equals(cardType) || "12".equals(cardType)){
					// Types "1" and "12" show the balance string as it is, and type "6" shows it
					// through formatHours. Other types get no alert.
					CommonUtils.showAlert(this, "您的储值卡余额( 剩余:" + cardValue+" )不足支付订单，请尽快充值!","");
				//时间型
				}else if("6".equals(cardType)){
					CommonUtils.showAlert(this, "您的会员卡内剩余小时数( 剩余:" + CommonUtils.formatHours(cardValue) +" 小时)不足支付订单,继续支付将不享受会员折扣!","");
				}else if("7".equals(cardType)){
					// The cast truncates, so "3.0" and "3.9" both show as 3.
					int surplus = (int) Double.parseDouble(cardValue);
					CommonUtils.showAlert(this, "您的会员卡内剩余次数( 剩余:" + surplus +" 次)不足支付订单,继续支付将不享受会员折扣!","");
				}
			}
		}
	}
	
	private void initViews() {
		shopNameView = (TextView) findView(R.id.cg_info_name);
		shopAddressView = (TextView) findView(R.id.cg_info_address);
		sportsCatView = (TextView) findView(R.id.sport_name);
		dateWeekView = (TextView) findView(R.id.date_week);
		extraView = (TextView) findView(R.id.extra_info);
		seatContainer = (LinearLayout) findView(R.id.seat_container);
		memberInfoView = (TextView) findView(R.id.member_info);
		memberContainer = (LinearLayout) findView(R.id.member_condition_container);
		priceView = (TextView) findView(R.id.order_price);
		phoneEdit = (EditText) findView(R.id.phone);
		submitButton = (TextView) findView(R.id.btn_submit);
		memberHintView = (TextView) findView(R.id.member_info_hint_view);
		memberView = findView(R.id.member_container);
		noMemberRadio = (RadioButton) findView(R.id.no_member_radio);
		memberRadio = (RadioButton) findView(R.id.member_radio);
		memberRuleView = (TextView) findView(R.id.member_rule_view);
		
		CommonUtil.createSelectorDrawable(this, submitButton, R.drawable.btn_default_bg, R.drawable.default_btn_press_)	;
		
		agreeCheckBox = (CheckBox) findView(R.id.checkbox); 
		disclaimerView = (TextView) findView(R.id.disclaimer);
		//下划线
		disclaimerView.setText(Html.fromHtml("<u>我已阅读并同意《免责条款》</u>"));
	}
	
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		noMemberRadio.setOnClickListener(this);
		memberRadio.setOnClickListener(this);
		memberRuleView.setOnClickListener(this);
		disclaimerView.setOnClickListener(this);
	}
	
	private void fillOrderInfo(CgOrderBadmiton orderInfo){
		// Indexes getmDataList() up to getmCount(), so the list must hold at least that many items
		// or get() throws IndexOutOfBoundsException.
		for (int i=0; i < orderInfo.getmCount(); i++) {
			Resp8501625 item = orderInfo.getmDataList().get(i);
			OrderedCgInfoView orderedCgInfoView = new OrderedCgInfoView(this);
			orderedCgInfoView.setInfo(CommonUtils.formatTime(item.getStarttime())+"-"+CommonUtils.formatTime(item.getEndtime()), item.getStadium_name(), item.getRealPriceCopy());
			seatContainer.addView(orderedCgInfoView);
		}
		
		// It also resets the phone field and the price text from the order, which happens again on
		// every re-pricing.
		phoneEdit.setText(order.getmPhone());
		priceView.setText("￥"+order.getmPrice());
		
		shopNameView.setText(order.getStadiumEntity().getShop_name());
		shopAddressView.setText(order.getStadiumEntity().getShop_address());
		sportsCatView.setText(order.getmSportsCatName());
		// The year comes from SportConstants.CALENDAR, not from the order, and is joined to
		// getmDate() with "-".
		dateWeekView.setText(SportConstants.CALENDAR.get(Calendar.YEAR) + "-" + order.getmDate() + " " + order.getmWeek());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The disclaimer box must be ticked first. An unticked tap returns without touching
			// canSubmit.
			if(canSubmit){
				if(!agreeCheckBox.isChecked()){
					DialogUtil.showToast(this, "请阅读并勾选《免责声明》");
					return;
				}
				submitOrder();
				canSubmit = false;
			}else{
				DialogUtil.showToast(CgOrderFormConfirmActivity.this, "点一次就够，手速不用如此快!");
			}
			break;
		case R.id.no_member_radio:
			// Checked explicitly so the radio state matches the prices that useNonMemberPrice
			// writes.
			noMemberRadio.setChecked(true);
			useNonMemberPrice();
			break;
		// The click has already checked this radio. Prices switch only if the dialog is confirmed,
		// and otherwise the dismiss listener restores "no".
		case R.id.member_radio:
			//切换提示
			confirmNonMemberSwitch();
			
			break;
		case R.id.member_rule_view:
			// The positive button only closes the dialog, while the negative one opens the coupon
			// list before closing.
			final CustomDialog dialog = new CustomDialog(this, R.style.CustomProgressDialog);
	        dialog.setTitle("温馨提示")
                   .setMessage("亲爱的会员用户您好!\n\t\t1.选择'是'享受会员优惠,直接使用会员卡进行支付,但不与其它优惠(优惠券等)叠加;\n\t\t2.选择'否'不享受会员优惠,可使用微信、支付宝以及账户余额进行支付,且可与其它优惠(优惠券等)叠加.")
                   .setPositiveButton("知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v){
                        	dialog.dismiss();
                        }
                    })
                   .setNegativeButton("我的优惠券", new OnClickListener() {
               		@Override
               		public void onClick(View v) {
               			Intent intent = new Intent(CgOrderFormConfirmActivity.this, MyCouponActivity.class);
               			startActivity(intent);
               			dialog.dismiss();
               		}
               	});
	        dialog.show(this);
			break;
		case R.id.disclaimer:
		case R.id.checkbox:
			// Opens the disclaimer text in a web view, titled by the "title" extra.
			Intent intent = new Intent();
			intent.setClass(this, CompetitionNewsWebviewActivity.class);
			intent.putExtra("title", "免责声明");
			intent.putExtra("url", ApiUrls.DISCLAIMER_URL);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 切换为非会员价格
	 */
	private void useNonMemberPrice(){
		// The usemember flag is set before re-pricing, so a later submit posts "0" together with
		// the non-member total.
		order.setUseMember("0");
		//重新计算价格
		totalPrice = 0.0d;
		// Each item's displayed price is overwritten with getRealprice(). Items with an empty
		// price add nothing to the total.
		for(Resp8501625 item : orderItems){
			if("4".equals(item.getDiscount_type())){
				item.setRealPriceCopy(item.getRealprice());
			}else{
				item.setRealPriceCopy(item.getRealprice());
			}
			if(!TextUtils.isEmpty(item.getRealPriceCopy())){
				totalPrice += Double.parseDouble(item.getRealPriceCopy());
			}
		}

		// Formatted as the member path does, e.g. 30 + 20 is sent as "50.00". This string is what
		// submitOrder sends as orderamt.
		order.setmPrice(CommonUtils.formatPrice(totalPrice));
		// removeAllViews also drops memberInfoView and memberContainer, so they are added back
		// first. Without that step the member section would vanish, and the slot rows would be
		// stacked again on top of the old ones.
		seatContainer.removeAllViews();
		seatContainer.addView(memberInfoView);
		seatContainer.addView(memberContainer);
		fillOrderInfo(order);
	}
	
	private void confirmNonMemberSwitch(){
		// The confirming dialog is the only place where the order switches to member pricing.
		final CustomDialog dialog = new CustomDialog(this, R.style.CustomProgressDialog);
		dialog.setMessage("亲爱的会员用户,选择【否】本次下单将不享受会员优惠,确认切换吗?")
	       .setNegativeButton("取消", new OnClickListener() {
              @Override
              public void onClick(View v){
            	  // Cancel puts the selection back on "no" and leaves the prices as they are.
            	  noMemberRadio.setChecked(true);
            	  dialog.dismiss();
              }
           })
          .setPositiveButton("确定", new OnClickListener() {
          	@Override
          	public void onClick(View v) {
          		// The confirm path mirrors useNonMemberPrice, except that discount type "4" uses
          		// getPrice().
          		memberRadio.setChecked(true);
          		order.setUseMember("1");
          		//重新计算价格
          		totalPrice = 0.0d;
          		for(Resp8501625 item : orderItems){
          			// For example, a type "4" item with price "30" and realprice "25" plus a plain
          			// item with realprice "20" give a member total of 50.00, against 45.00 on the
          			// non-member path.
          			if("4".equals(item.getDiscount_type())){
          				item.setRealPriceCopy(item.getPrice());
          			}else{
          				item.setRealPriceCopy(item.getRealprice());
          			}
          			if(!TextUtils.isEmpty(item.getRealPriceCopy())){
          				totalPrice += Double.parseDouble(item.getRealPriceCopy());
          			}
          		}
          		order.setmPrice(CommonUtils.formatPrice(totalPrice));
          		seatContainer.removeAllViews();
          		seatContainer.addView(memberInfoView);
          		seatContainer.addView(memberContainer);
          		fillOrderInfo(order);
          		dialog.dismiss();
          	}
          });
		// This runs on any dismiss, including back and cancel. While the flag is still "0", the
		// unconfirmed member click is undone visually.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if("0".equals(order.getUseMember())){
					noMemberRadio.setChecked(true);
				}
			}
		});
		dialog.show(this);
	}
	
	private void submitOrder(){
		// The loading dialog stays up until a callback dismisses it, or until the activity moves
		// on to payment.
		DialogUtil.showLoading(this, "发送请求中...", true);
		Map paramMap = new HashMap();
		paramMap.putAll(CommonUtils.getBaseParams(ApiConstants.ORDER_CREATE_API));
		paramMap.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		paramMap.put("shop_code", order.getStadiumEntity().getShop_code());
		paramMap.put("sportscat_id", order.getmSportCatId());
		paramMap.put("groundtype_id", order.getmGroudTypeId());
		paramMap.put("appointdate", order.getmWorkDate());
		paramMap.put("appointnum", order.getmCount());
		paramMap.put("workidstr", order.getmWorkidstr());
		// Sends whichever total the last re-pricing stored, or the intent's price if the user
		// never switched.
		paramMap.put("orderamt", order.getmPrice());
		paramMap.put("usemember", order.getUseMember());
		HttpClient2.post(this, CommonUtils.buildParams(paramMap), ApiConstants.ORDER_CREATE_API,
				new RequestCallback() {
			
			@Override
			public void onSuccess(String response) {
				LogUtil.log("CgOrderFormConfirmActivity", "CgOrderFormConfirmActivity" + response);
				if (response != null) {
					// The reply is read as a JSON array, and only its first object is used.
					JSONArray array = JsonParser.parseArray(response);
					if(array != null && array.length() > 0){
						JSONObject obj = null;
						try {
							obj = (JSONObject) array.get(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						final String orderId = (String) obj.opt("order_id");
						String orderNumber = (String) obj.opt("order_number");
						String subsidyamt_total = (String) obj.opt("subsidyamt_total");//补贴总金额
						
						String flag = (String)obj.opt("flag");
						// Flag "0" hands the order id to handleOrderFlag and re-enables the submit
						// button. A finishing activity skips the handler.
						if("0".equals(flag)){
							if(!CgOrderFormConfirmActivity.this.isFinishing()){
								CommonUtils.handleOrderFlag(orderId, CgOrderFormConfirmActivity.this);
							}
							canSubmit = true;
							DialogUtil.dismissLoading();
						}else{
							//记录下单事件
							UmsAgent.a(CgOrderFormConfirmActivity.this, UmsEventIds.CG_ORDER_COMMIT);
							//下单后，检测是否配置了密码
							if(!TextUtils.isEmpty(order.getmPrice()) && (
									Double.parseDouble(order.getmPrice()) == 0 || 
									Double.parseDouble(order.getmPrice()) == 0.0  || 
									Double.parseDouble(order.getmPrice()) == 0f)){
								// Reached only when the amount parses to zero, for example "0.00".
								// With an assets code the order is paid at once, and pay()'s
								// callbacks clear the loading dialog.
								if(QSportsApplication.getUserInfo().getRMBAssets().getAssets_code() != null){
									pay(orderId);
								}else{
									//无密码要自动弹出密码设置页面，提交成功再调支付
									SportsRequests.loadSecurityAssets(CgOrderFormConfirmActivity.this,
											"0", "01", "0", 
											new RequestListener() {

												// After the security-assets request succeeds,
												// payment proceeds with the same order id.
												@Override
												public void onSuccess(String data) {
													DialogUtil.dismissLoading();
													pay(orderId);
													canSubmit = true;
												}

												@Override
												public void onFailure(String error_message) {
													DialogUtil.dismissLoading();
													canSubmit = true;
												}

												@Override
												public void onError(String error_message) {
													DialogUtil.dismissLoading();
													canSubmit = true;
												}
										
									});	
								}
							}else{
								//去支付订单页面
								Intent intent = new Intent(CgOrderFormConfirmActivity.this, PayOrderFormActivity.class);
								// The payment screen gets the order, subsidy, id and number, and
								// this screen finishes so that back does not return to a created
								// order.
								intent.putExtra("obj", order);
								intent.putExtra("subsidy", subsidyamt_total);
								intent.putExtra("order_id", orderId);
								intent.putExtra("order_number", orderNumber);
								intent.putExtra("scenes", 1);
								QSportsApplication.orderChanged = true;
								startActivity(intent);
								finish();
							}
						}
						
					}
				}else{
					// An empty reply only shows a toast here.
					Toast.makeText(QSportsApplication.getInstance(), "接口请求成功，返回空串!", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(ApiError error) {
				// Transport or API failure: the message is shown and the button is re-enabled so
				// the user can retry.
				LogUtil.log("CgOrderFormConfirmActivity", "CgOrderFormConfirmActivity" + error.toString());
				Toast.makeText(QSportsApplication.getInstance(), error.message, Toast.LENGTH_SHORT).show();
				canSubmit = true;
				DialogUtil.dismissLoading();
			}
			
			@Override
			public void onError(String error_message) {
				LogUtil.log("CgOrderFormConfirmActivity", "CgOrderFormConfirmActivity" + error_message);
				// The error text points the user to the order list.
				Toast.makeText(QSportsApplication.getInstance(), "提交订单失败!去订单中心看看吧!", Toast.LENGTH_SHORT).show();
				canSubmit = true;
				DialogUtil.dismissLoading();
			}
		});
	}
	
	final void pay(final String orderId){
		// Builds a single pay entry from the RMB assets code, and only when an order is present.
		// The other request arguments are fixed strings.
		List<String> paysArray = new ArrayList<String>();
		if(order != null){
			paysArray.add("1|" + QSportsApplication.getUserInfo().getRMBAssets().getAssets_code() + "|1|" + "0");
		}
		SportsRequests.submitPayCodes(CgOrderFormConfirmActivity.this, 
				orderId, "02050502", "1", 
				paysArray, new RequestListener() {
					
					@Override
					public void onSuccess(String data) {
						// On success the assets are refreshed, the order list opens, and this
						// screen closes.
						LogUtil.log("CgOrderFormConfirmActivity", "支付成功" + data);
						Toast.makeText(CgOrderFormConfirmActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
						QSportsApplication.refreshAssets();
						Intent intent = new Intent(CgOrderFormConfirmActivity.this, MyOrderActivity.class);
						startActivity(intent);
						DialogUtil.dismissLoading();
						finish();
					}
					
					@Override
					public void onFailure(String error_message) {
						// Failure and error behave the same way: the message is shown, loading is
						// cleared, and submit is re-enabled.
						LogUtil.log("CgOrderFormConfirmActivity", "支付失败" + error_message);
						Toast.makeText(QSportsApplication.getInstance(), "支付失败-"+error_message, Toast.LENGTH_SHORT).show();
						DialogUtil.dismissLoading();
						canSubmit = true;
					}
					
					@Override
					public void onError(String error_message) {
						LogUtil.log("CgOrderFormConfirmActivity", "支付遇到问题啦!" + error_message);
						Toast.makeText(QSportsApplication.getInstance(), "支付失败-"+error_message, Toast.LENGTH_SHORT).show();
						DialogUtil.dismissLoading();
						canSubmit = true;
					}
				});	
	}

}
