/*
 * Binds a user's order list to list rows and runs the actions on each row: cancel, pay, refund and
 * rate. getView stores the row position as the tag of each action button, and onClick reads it
 * back to pick the order, so the list given to the constructor must match what the ListView shows.
 * Venue payments take a longer path: jumpToStadiumPay fills the shared order field, a membership
 * query runs, and MemberRelationCallback and handleMemberRelation decide which dialog or toast to
 * show. StartPayListener or startPayOrderForm then opens the payment screen with that order.
 * Cancel and refund replies broadcast "UpdateUI" when the server returns a non-empty array.
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiConstants;
import api.HttpCallbackEvent;
import api.HttpClient2;
import api.HttpClientCallback;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.LoginSelectActivity;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.activity.games.CompetitionPayActivity;
import com.evmetix.shsports.activity.health.HealthExaminePayActivity;
import com.evmetix.shsports.activity.my.MyPublishPicActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp;
import com.evmetix.shsports.entities.Resp7201501;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.util.UmsEventIds;
import com.evmetix.shsports.widget.ConfirmCallback;
import com.evmetix.shsports.widget.RefundReasonDialog;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.evmetix.shsports.widget.SportsDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wbtech.ums.UmsAgent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为显示用户订单列表而特制
 */
public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Rows are read by index, both when binding and when a button tag is turned back into an
	 * order; the constructor replaces this empty list with the caller's list by reference.
	 */
	private List<Resp8601104> orders = new ArrayList<Resp8601104>();
	/**
	 * The most recent cancel confirmation; CloseCancelDialogListener and ConfirmCancelListener
	 * dismiss it through this field, so it must be set before either of its buttons is pressed.
	 */
	AlertDialog dialog;
	Activity activity;
	/**
	 * Used as the log tag and as the log prefix in RefundReplyCallback and CancelReplyCallback.
	 */
	protected String adapterName = "orderlistadapter";
	private User user;
	private String securityAccountCode;
	/**
	 * Built by jumpToStadiumPay and read later by startPayOrderForm and StartPayListener, so it
	 * holds the venue payment most recently started from this adapter.
	 */
	CgOrderBadmiton order;
	/**
	 * Shared by every row that loads a photo from a photo key; it is built on the default icon and
	 * draws corners of 2 dp converted to pixels.
	 */
	DisplayImageOptions imageOptions = ImageOptionsFactory
			.createBuilder(R.drawable.v2_icon_default_default)
			.displayer(
					new RoundCornerDisplayer(CommonUtil.dp2px(
							QSportsApplication.getInstance(), 2.0F))).build();

	/**
	 * QSportsApplication.getUserInfo() must return a user here, since its accounts are read without a
	 * null check. The security account code comes only from the account stored under key "1".
	 */
	public OrderListAdapter(Activity activity, List<Resp8601104> orders) {
		this.orders = orders;
		this.activity = activity;

		QSportsApplication.setCurrentActivity(activity);
		user = QSportsApplication.getUserInfo();
		if (user.getAccounts() != null) {
			Resp7201501 resp = (Resp7201501) user.getAccounts().get("1");
			if (resp != null) {
				securityAccountCode = resp.getSecurity_account_code();
			}
		}

	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Returns BaseAdapter's default, so all orders use one row layout.
		return super.getViewTypeCount();

	}

	/**
	 * Each call sets texts, tags and visibility again, because a recycled row still carries the
	 * previous order's state; the position stored in each button's tag is how onClick finds the
	 * order again.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		final Resp8601104 item = orders.get(position);
		OrderViewHolder holder;
		// Inflation and child lookup happen once per new row; recycled rows reuse the holder kept
		// in the view tag.
		if (view == null) {
			holder = new OrderViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.v2_activity_my_order_list_item, parent, false);

			holder.validateCodeView = (TextView) view
					.findViewById(R.id.order_list_verication_code);
			holder.shopNameView = (TextView) view
					.findViewById(R.id.order_list_store_name);
			holder.orderNumView = (TextView) view
					.findViewById(R.id.order_list_list_order_number);
			holder.statusView = (TextView) view
					.findViewById(R.id.order_list_de_jiao_order);
			holder.orderTimeView = (TextView) view
					.findViewById(R.id.order_list_order_date);
			holder.amountView = (TextView) view
					.findViewById(R.id.order_list_order_amount);
			holder.cancelButton = (TextView) view
					.findViewById(R.id.order_list_cancel);
			holder.payButton = (TextView) view
					.findViewById(R.id.order_list_btn);
			holder.refundButton = (TextView) view
					.findViewById(R.id.order_list_ref);
			holder.evaluateButton = (TextView) view
					.findViewById(R.id.order_list_pjia);
			holder.typeView = (TextView) view
					.findViewById(R.id.order_list_order_type_text);
			holder.photoView = (ImageView) view
					.findViewById(R.id.order_list_iv);
			holder.buttonLayout = (LinearLayout) view
					.findViewById(R.id.bot_btn);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		holder.shopNameView.setText(item.getCommprovider_name());
		holder.orderTimeView.setText("下单时间："
				+ CommonUtils.formatTime(item.getOrdertime()));
		holder.orderNumView.setText("订单号：" + item.getOrder_number());
		holder.amountView.setText("¥"+item.getOrderamount() + "元");
		// orderstate must be numeric when present, since parseInt throws otherwise; an empty state
		// skips the status text.
		if (!TextUtils.isEmpty(item.getOrderstate())) {
			holder.statusView.setText(CommonUtils.getDictValue(
					Integer.parseInt(item.getOrderstate()), "orderstate"));
		}
		holder.validateCodeView.setVisibility(View.GONE);
		holder.refundButton.setOnClickListener(this);
		holder.refundButton.setTag(position);
		// The rate listener is attached only for tradetype "7" with evaluate "2", the same case in
		// which state 3 below shows the rate button.
		if ("7".equals(item.getTradetype())) {
			if ("2".equals(item.getEvaluate())) {
				holder.evaluateButton.setOnClickListener(this);
				holder.evaluateButton.setTag(position);
			}
		}
		holder.payButton.setOnClickListener(this);
		holder.payButton.setTag(position);
		holder.cancelButton.setOnClickListener(this);
		holder.cancelButton.setTag(position);
		// The verification code shows only when it is non-empty and tradetype is "7" or "12";
		// getTradetype() must be non-null here because equals is called on it.
		if (item.getValidatecode() != null && !item.getValidatecode().equals("")) {
			if (!item.getTradetype().equals("7") && !item.getTradetype().equals("12")) {
				holder.validateCodeView.setVisibility(View.GONE);
			} else {
				holder.validateCodeView.setVisibility(View.VISIBLE);
				holder.validateCodeView.setText("验证码：" + item.getValidatecode());
			}
		} else {
			holder.validateCodeView.setVisibility(View.GONE);
		}

		// Tradetype picks the photo and the label: "7" and "11" load the order's photo key, "8"
		// and "12" use fixed icons, and any other type gets the default icon with no label set.
		if (item.getTradetype().equals("7")) {
			holder.typeView.setText("订单类型：场馆预订订单");
			CommonUtils.loadImage(item.getPhotokey(), holder.photoView,
					1, imageOptions);
		} else if (item.getTradetype().equals("11")) {
			CommonUtils.loadImage(item.getPhotokey(), holder.photoView,
					1, imageOptions);
			holder.typeView.setText("订单类型：活动报名订单");
		} else if (item.getTradetype().equals("8")) {
			holder.photoView.setImageResource(R.drawable.v2_icon_cgcard);
			holder.typeView.setText("订单类型：会员卡购买订单");
		} else if (item.getTradetype().equals("12")) {
			holder.photoView.setImageResource(R.drawable.v2_icon_tzjc);
			holder.typeView.setText("订单类型：体质检测预约订单");
		} else {
			holder.photoView.setImageResource(R.drawable.v2_icon_default_default);
		}

		// Button visibility follows the order state; parsing again here has the same numeric
		// precondition as the status text above.
		if (!TextUtils.isEmpty(item.getOrderstate())) {
			switch (Integer.parseInt(item.getOrderstate())) {
			// 未付款的订单
			case 1:
				holder.payButton.setVisibility(View.VISIBLE);
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);

				// Cancel stays visible for category "1" and for any unlisted category; only
				// categories "2" and "3" hide it.
				if ("1".equals(item.getOrdercategory())) {
					holder.cancelButton.setVisibility(View.VISIBLE);
				} else if ("2".equals(item.getOrdercategory())
						|| "3".equals(item.getOrdercategory())) {
					holder.cancelButton.setVisibility(View.GONE);
				}

				holder.refundButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);
				break;
			// 已付款的订单
			case 2:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);

				// Paid tradetype "8" orders get no buttons, "7" and "12" show refund, and "11"
				// shows refund only when isrefund is "1".
				if ("8".equals(item.getTradetype())) {
					holder.refundButton.setVisibility(View.GONE);
					holder.buttonLayout.setVisibility(View.GONE);
				} else if ("12".equals(item.getTradetype())){
					holder.refundButton.setVisibility(View.VISIBLE);
					holder.buttonLayout.setVisibility(View.VISIBLE);
				} else if ("7".equals(item.getTradetype())) {
					holder.buttonLayout.setVisibility(View.VISIBLE);
					holder.refundButton.setVisibility(View.VISIBLE);
				} else if ("11".equals(item.getTradetype())) {
					if (item.getIsrefund() != null && "1".equals(item.getIsrefund())) {
						holder.buttonLayout.setVisibility(View.VISIBLE);
						holder.refundButton.setVisibility(View.VISIBLE);
					} else {
						holder.refundButton.setVisibility(View.GONE);
						holder.buttonLayout.setVisibility(View.GONE);
					}
				}

				break;
			case 3:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.refundButton.setVisibility(View.GONE);

				if ("7".equals(item.getTradetype())) {
					if ("2".equals(item.getEvaluate())) {
						holder.evaluateButton.setVisibility(View.VISIBLE);
						holder.buttonLayout.setVisibility(View.VISIBLE);
					} else {
						holder.evaluateButton.setVisibility(View.GONE);
						holder.buttonLayout.setVisibility(View.GONE);
					}
				} else {
					holder.evaluateButton.setVisibility(View.GONE);
					holder.buttonLayout.setVisibility(View.GONE);
				}

				break;
			// States 4 through 9 hide every action button and the whole button bar.
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.refundButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);
				holder.buttonLayout.setVisibility(View.GONE);
				break;
			case 5:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.refundButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);
				holder.buttonLayout.setVisibility(View.GONE);
				break;
			}
		}

		return view;
	}

	/**
	 * Every button's tag is the row position set in getView, cast back to Integer to fetch the
	 * order from orders.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_cancel:
			int index = (Integer) v.getTag();
			final Resp8601104 orderToCancel = orders.get(index);
			// Kept in the field so the dialog's listeners, which hold only the adapter, can
			// dismiss it.
			dialog = new AlertDialog.Builder(activity)
					.setMessage("是否确定取消订单")
					.setNegativeButton("取消", new CloseCancelDialogListener(this))
					.setPositiveButton("确定", new ConfirmCancelListener(this, orderToCancel)).create();
			dialog.show();
			break;
		case R.id.order_list_btn:
			int itemIndex = (Integer) v.getTag();
			Resp8601104 item = orders.get(itemIndex);
			if ("7".equals(item.getTradetype())) {
				// Category "3" orders of tradetype "7" stop here with a toast, before any
				// membership request.
				if ("3".equals(item.getOrdercategory())) {
					DialogUtil.showToast(QSportsApplication.getInstance(),
							"现场订单不支持在线支付");
					return;
				}
				jumpToStadiumPay(item);
			} else if ("8".equals(item.getTradetype())) {
				QSportsApplication.setCurrentActivity(activity);
				Intent intent = new Intent(activity,
						PayOrderFormActivity.class);


				Resp8601104 orderResp = orders.get((Integer) v.getTag());
				Resp8401006 card = new Resp8401006();
				// Unit price is orderamount / tradenumber, e.g. "300" and "3" give "100.0"; if
				// either is empty the price is "0.0", and a zero tradenumber divides to Infinity
				// or NaN rather than throwing.
				card.setPrice(""+(!TextUtils.isEmpty(orderResp.getOrderamount()) && !TextUtils.isEmpty(orderResp.getTradenumber()) ? Double.parseDouble(orderResp.getOrderamount()) / Double.parseDouble(orderResp.getTradenumber()) : 0.0D));

				card.setShop_name(orderResp.getCommprovider_name());
				card.setMembercard_name("会员卡");

				intent.putExtra("MEMBER_CARD_ENTITY", card);
				intent.putExtra("order_id", orderResp.getId());
				intent.putExtra("scenes", 7);
				// num is added only when tradenumber is present; this path sends scenes 7, while
				// the venue payment paths send 1 and 2.
				if(!TextUtils.isEmpty(orderResp.getTradenumber())){
					intent.putExtra("num",Integer.parseInt(orderResp.getTradenumber()));
				}
				intent.putExtra("order_number", orderResp.getOrder_number());
				activity.startActivity(intent);
			} else if ("11".equals(item.getTradetype())) {
				UmsAgent.a(activity, UmsEventIds.GAME_APPLY_COMMIT);
				Intent intent = new Intent();
				intent.setClass(activity, CompetitionPayActivity.class);
				LogUtil.log("jdoe", "item5.getTradenumber()=="
						+ item.getTradenumber());
				intent.putExtra("title", item.getRecvname());
				intent.putExtra("order_id", item.getId());
				intent.putExtra("order_number", item.getOrder_number());
				activity.startActivity(intent);
			} else if ("12".equals(item.getTradetype())){
				Intent intent = new Intent();
				intent.setClass(activity, HealthExaminePayActivity.class);
				LogUtil.log("jdoe", "item5.getTradenumber()=="
						+ item.getTradenumber());
				intent.putExtra("title", item.getCommprovider_name());
				intent.putExtra("order_id", item.getId());
				intent.putExtra("order_number", item.getOrder_number());
				// Amount and tradenumber must both be numeric here, since they are parsed without
				// the empty checks used for tradetype "8".
				intent.putExtra("health_examine_cost", Double.parseDouble(item.getOrderamount()));
				intent.putExtra("health_examine_num", Integer.parseInt(item.getTradenumber()));
				activity.startActivity(intent);
			}
			break;
		case R.id.order_list_ref:
			// The chosen order travels with RefundReasonCallback, which submits the refund when
			// the user confirms a reason.
			final Resp8601104 orderToRefund = orders.get((Integer) v.getTag());

			final RefundReasonDialog refundDialog = new RefundReasonDialog(activity);
			EditText reasonText = new EditText(activity);
			refundDialog.setView(reasonText);
			refundDialog.showDialog(activity);
			refundDialog
					.setSubmitListener(new RefundReasonCallback(this, refundDialog, orderToRefund));

			break;
		case R.id.order_list_pjia:
			Resp8601104 orderToRate = orders.get((Integer) v.getTag());
			Intent intent = new Intent(activity, MyPublishPicActivity.class);
			intent.putExtra("item", orderToRate);
			activity.startActivity(intent);

			break;
		}
	}

	/**
	 * The refund channel picks the endpoint, and for channels "1" and "3" the tradetype picks a
	 * digest code; channel "2" sends none, and so do tradetypes other than 7, 11 and 12.
	 */
	protected void refundOrder(Resp8601104 order, String reason) {
		DialogUtil.showLoading(activity, "正在提交退款申请", true);
		String url = null;
		Map<String, String> param = new HashMap<String, String>();
		String refundChannel = order.getRefundchannel();
		if ("2".equals(refundChannel)) {
			url = ApiConstants.REFUND_CHANNEL_2;
		} else if ("1".equals(refundChannel)) {
			url = ApiConstants.REFUND_CHANNEL_1;
			if ("7".equals(order.getTradetype())) {
				param.put("digest_code", "02050505");
				UmsAgent.a(activity, UmsEventIds.CG_REFUND);
			} else if ("11".equals(order.getTradetype())) {
				param.put("digest_code", "02050703");
				UmsAgent.a(activity, UmsEventIds.GAME_REFUND);
			}else if ("12".equals(order.getTradetype())) {
				param.put("digest_code", "02050803");
			}
		} else if ("3".equals(refundChannel)) {
			url = ApiConstants.REFUND_CHANNEL_3;
			if ("7".equals(order.getTradetype())) {
				param.put("digest_code", "02050506");
			} else if ("11".equals(order.getTradetype())) {
				param.put("digest_code", "02050702");
			}else if ("12".equals(order.getTradetype())) {
				param.put("digest_code", "02050804");
			}
		}
		// Base params are merged after the digest code, so a base entry with the same key would
		// replace it.
		param.putAll(CommonUtils.getBaseParams(url));
		param.put("cust_id", user.getCust_id());
		param.put("order_id", order.getId());
		param.put("remark", reason);
		// RefundReplyCallback dismisses the loading dialog in every outcome: error, failure and
		// success.
		HttpClient2.post(activity, CommonUtils.buildParams(param), url, new RefundReplyCallback(this));
	}

	/**
	 * CancelReplyCallback handles the reply: it tells the result and, on success, has the list
	 * reloaded through the "UpdateUI" broadcast.
	 */
	protected void cancelOrder(final Resp8601104 order) {
		DialogUtil.showLoading(activity, "正在提交取消订单申请", true);
		Map<String, String> param = CommonUtils
				.getBaseParams(ApiConstants.CANCEL_ORDER);
		param.put("cust_id", user.getCust_id());
		param.put("order_id", order.getId());
		// Each outcome of CancelReplyCallback dismisses the loading dialog shown above.
		HttpClient2.post(activity,
				CommonUtils.buildParams(param),
				ApiConstants.CANCEL_ORDER, new CancelReplyCallback(this));
	}

	/**
	 * Builds the venue payment in the order field from the row, then asks the server about the
	 * user's membership with that venue, and MemberRelationCallback continues the flow.
	 * delivery_area must be non-null; when longer than four characters its last three are dropped,
	 * e.g. "123456789" becomes "123456", and shorter values leave region_code unset.
	 */
	private void jumpToStadiumPay(Resp8601104 item) {
		order = new CgOrderBadmiton();
		StadiumEntity stadium = new StadiumEntity();
		stadium.setCust_id(item.getCommprovider());
		stadium.setShop_name(item.getCommprovider_name());
		if (item.getDelivery_area().length() > 4) {
			stadium.setRegion_code(item.getDelivery_area().substring(0, item.getDelivery_area().length() - 3));
		}
		order.setStadiumEntity(stadium);
		if (!TextUtils.isEmpty(item.getUsemember())) {
			order.setUseMember(item.getUsemember());
		}
		// sports_type must be numeric when present; its id is also sent with the membership query
		// below.
		if (!TextUtils.isEmpty(item.getSports_type())) {
			order.setmSportsCatName(CommonUtils.getDictValue(
					Integer.parseInt(item.getSports_type()), "sports_type"));
			order.setmSportTypeId(item.getSports_type());
		}
		order.setmPrice(item.getOrderamount());
		if (!TextUtils.isEmpty(item.getTradenumber())) {
			order.setmCount(Integer.parseInt(item.getTradenumber()));
		}

		// This dialog stays open until MemberRelationCallback gets a result.
		DialogUtil.showLoading(activity, "正在跳转，请稍等", true);
		UmsAgent.a(activity, UmsEventIds.CG_ORDER_COMMIT);
		// Sends the ordering customer, the venue provider and the sport type id.
		SportsRequests.queryMemberRelation(activity, item
				.getCust_id(), item.getCommprovider(), order.getmSportTypeId(),
				new MemberRelationCallback(item));
	}

	/**
	 * Handles the first membership reply: "2222" shows a confirm dialog, with a discount question
	 * added when freeflag is "1", leading to StartPayListener; "0000" goes on to the order-level
	 * check in handleMemberRelation; any other code shows the server message. The loading dialog
	 * is dismissed before any branch, and on failure or exception.
	 */
	class MemberRelationCallback extends HttpClientCallback {

		private Resp8601104 mItem;

		public MemberRelationCallback(Resp8601104 item) {
			this.mItem = item;
		}

		@Override
		public void onSuccess(HttpCallbackEvent event) {
			super.onSuccess(event);
			DialogUtil.dismissLoading();
			QueryMemberRelation relation = (QueryMemberRelation) event
					.getReturnResult();
			String error_code = relation.getError_code();
			if ("2222".equals(error_code)) {
				// With no logged-in user the login screen opens instead of a payment dialog.
				if (QSportsApplication.getUserInfo() == null) {
					activity.startActivity(new Intent(activity,
							LoginSelectActivity.class));
				} else {
					StringBuffer message = new StringBuffer();
					message.append(relation.getMessage());
					if ("1".equals(relation.getFreeflag())) {
						message.append("是否给予此次优惠?");
					}
					DialogUtil.showConfirmDialog(
							activity,
							message.toString(),
							"取消",
							"确定",
							new StartPayListener(relation, mItem));
				}
			} else if ("0000".equals(error_code)) {
				// Only the first check passed; the order-level reply decides what the user sees.
				handleMemberRelation(relation, mItem);
			} else {
				DialogUtil.showToast(activity, relation.getMessage());
			}
		}

		@Override
		public void onFailure(HttpCallbackEvent event) {
			super.onFailure(event);
			DialogUtil.dismissLoading();
			DialogUtil.showToast(activity, "服务器繁忙，请重试");
		}

		@Override
		public void onException(HttpCallbackEvent event) {
			super.onException(event);
			DialogUtil.dismissLoading();
			DialogUtil.showToast(activity, "服务器繁忙，请重试");
		}
	}

	/**
	 * memberRelationCode keeps the card type from the first response. The inner callback's
	 * relation is the second response, and that one reaches the dialogs and StartPayListener.
	 */
	void handleMemberRelation(QueryMemberRelation relation,
			final Resp8601104 mItem) {
		final String memberRelationCode = relation.getMembercard_type();
		Map<String, String> param = CommonUtils
				.getBaseParams(ApiConstants.QUERY_ORDER_MEMBER_RELATION);
		param.put("cust_id", QSportsApplication.getUserInfo()
				.getCust_id());
		param.put("order_id", mItem.getId());
		HttpClient2.post(activity, CommonUtils.buildParams(param), ApiConstants.QUERY_ORDER_MEMBER_RELATION, new HttpClientCallback() {
			@Override
			public void onSuccess(HttpCallbackEvent event) {
				super.onSuccess(event);
				QueryMemberRelation relation = (QueryMemberRelation) event.getReturnResult();
				// With "0000", card type "0" shows a discount confirm when freeflag is "1" and
				// just the message when it is "0", while any other card type gets a toast that the
				// user is already a member; with "2111", only card type "1" gets the
				// member-booking question.
				if ("0000".equals(relation.getError_code())) {
					if ("0".equals(memberRelationCode)) {
						if (QSportsApplication.getUserInfo() == null) {
							activity.startActivity(new Intent(activity, LoginSelectActivity.class));
						} else {
							if ("1".equals(relation.getFreeflag())) {
								StringBuffer message = new StringBuffer();
								message.append(relation.getMessage() + ",");
								message.append("是否给予此次优惠?");
								DialogUtil.showConfirmDialog(activity, message.toString(),
										"取消", "确定", new StartPayListener(relation, mItem));
							} else if ("0".equals(relation.getFreeflag())) {
								DialogUtil.showToast(activity,
										relation.getMessage());
							}
						}
					} else {
						DialogUtil.showToast(activity, "您已是会员，无法发起购卡");
					}
				} else if ("2111".equals(relation.getError_code())) {
					if ("1".equals(memberRelationCode)) {
						if (QSportsApplication.getUserInfo() == null) {
							activity.startActivity(new Intent(activity,
									LoginSelectActivity.class));
						} else {
							StringBuffer message = new StringBuffer();
							message.append(relation.getMessage() + ",");
							message.append("是否以会员身份预订?");
							// Both buttons lead to payment through StartPayListener: the positive
							// one at member terms, the negative one as an ordinary purchase.
							DialogUtil.showConfirmDialog(activity, message.toString(),
									"普通购买", "会员购买", new StartPayListener(
											relation, mItem));
						}
					} else {
						DialogUtil.showToast(activity, relation.getMessage());
					}
				} else {
					DialogUtil.showToast(activity, relation.getMessage());
				}

			}

			@Override
			public void onFailure(HttpCallbackEvent event) {
				super.onFailure(event);
				DialogUtil.dismissLoading();
				DialogUtil.dismissLoading();
				DialogUtil.showToast(activity, "服务器繁忙，请重试");
			}

			@Override
			public void onException(HttpCallbackEvent event) {
				super.onException(event);
				DialogUtil.showToast(activity, "网络错误，请重试");
				DialogUtil.dismissLoading();
			}
		});

	}

	/**
	 * Opens payment with the shared order built by jumpToStadiumPay and scenes 1, so
	 * jumpToStadiumPay must have run first.
	 */
	final void startPayOrderForm(Resp8601104 mItem) {
		Intent intent = new Intent(activity, PayOrderFormActivity.class);
		intent.putExtra("obj", order);
		intent.putExtra("order_id", mItem.getId());
		intent.putExtra("order_number", mItem.getOrder_number());
		intent.putExtra("scenes", 1);
		activity.startActivity(intent);
	}

	/**
	 * The positive button marks the shared order as member use and opens payment with scenes 2,
	 * adding freeback as discount only when freeflag is "1"; the negative button opens it with
	 * scenes 1. Because order is a single field, the payment carries the order from the latest
	 * jumpToStadiumPay.
	 */
	private class StartPayListener implements
			SportsDialog.OnSportsDialogClickListener {
		private QueryMemberRelation relation;
		private Resp8601104 mItem;

		public StartPayListener(QueryMemberRelation relation, Resp8601104 mItem) {
			this.relation = relation;
			this.mItem = mItem;
		}

		@Override
		public void onSportsDialogButtonClick(SportsDialog dialog,
				View buttonView) {
			// 使用会员价
			if (buttonView.getId() == R.id.dialog_button_positive) {
				Intent intent = new Intent(activity,
						PayOrderFormActivity.class);
				order.setUseMember("1");
				intent.putExtra("obj", order);
				if ("1".equals(relation.getFreeflag())) {
					intent.putExtra("discount", relation.getFreeback());
				}
				intent.putExtra("order_id", mItem.getId());
				intent.putExtra("order_number", mItem.getOrder_number());
				intent.putExtra("scenes", 2);
				activity.startActivity(intent);
			} else if (buttonView.getId() == R.id.dialog_button_negative) {
				startPayOrderForm(mItem);
			}

		}

	}

	/**
	 * Dismisses the reason dialog first, then sends the refund with the entered reason.
	 */
	static class RefundReasonCallback
		implements ConfirmCallback
	{
		final OrderListAdapter adapter;
		private final RefundReasonDialog dialog;
		private final Resp8601104 resp;

		RefundReasonCallback(OrderListAdapter adapter, RefundReasonDialog dialog, Resp8601104 resp)
		{
			this.adapter = adapter;
			this.dialog = dialog;
			this.resp = resp;
		}

		public void onConfirm(String reason)
		{
			this.dialog.dismiss();
			this.adapter.refundOrder(this.resp, reason);
		}
	}

	static class CloseCancelDialogListener
		implements DialogInterface.OnClickListener
	{
		final OrderListAdapter adapter;

		CloseCancelDialogListener(OrderListAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			this.adapter.dialog.dismiss();
		}
	}

	static class ConfirmCancelListener
		implements DialogInterface.OnClickListener
	{
		final OrderListAdapter adapter;
		private final Resp8601104 resp;

		ConfirmCancelListener(OrderListAdapter adapter, Resp8601104 resp)
		{
			this.adapter = adapter;
			this.resp = resp;
		}

		/**
		 * Tradetypes "7" and "8" log their own analytics event; the cancel request is sent before
		 * the dialog is dismissed.
		 */
		public void onClick(DialogInterface dialog, int which)
		{
			if ("7".equals(this.resp.getTradetype()))
				UmsAgent.a(this.adapter.activity, UmsEventIds.EVENT_CANCEL_ORDER_TYPE_7);
			else if ("8".equals(this.resp.getTradetype()))
				UmsAgent.a(this.adapter.activity, UmsEventIds.EVENT_CANCEL_ORDER_TYPE_8);
			this.adapter.cancelOrder(this.resp);
			this.adapter.dialog.dismiss();
		}
	}

	/**
	 * Replies to refundOrder: errors and failures toast and dismiss loading, while success always
	 * toasts and broadcasts "UpdateUI" only when the parsed array is non-empty.
	 */
	static class RefundReplyCallback
		implements api.RequestCallback
	{
		final OrderListAdapter adapter;

		RefundReplyCallback(OrderListAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void onError(String errorMsg)
		{
			LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + errorMsg);
			DialogUtil.showToast(this.adapter.activity, "提交退款请求失败");
			DialogUtil.dismissLoading();
		}

		public void onFailure(api.ApiError error)
		{
			LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + error.message);
			DialogUtil.showToast(this.adapter.activity, "申请退款失败:" + error.message);
			DialogUtil.dismissLoading();
		}

		public void onSuccess(String result)
		{
			JSONArray array = api.JsonParser.parseArray(result);
			if ((array != null) && (array.length() > 0))
				this.adapter.activity.sendBroadcast(new Intent("UpdateUI"));
			DialogUtil.dismissLoading();
			DialogUtil.showToast(this.adapter.activity, "申请退款成功!");
		}
	}

	static class CancelReplyCallback
		implements api.RequestCallback
	{
		final OrderListAdapter adapter;

		CancelReplyCallback(OrderListAdapter adapter)
		{
			this.adapter = adapter;
		}

		public void onError(String errorMsg)
		{
			LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + errorMsg);
			DialogUtil.showToast(this.adapter.activity, "取消订单失败");
			DialogUtil.dismissLoading();
		}

		public void onFailure(api.ApiError error)
		{
			LogUtil.log(this.adapter.adapterName, this.adapter.adapterName + error.message);
			DialogUtil.showToast(this.adapter.activity, "取消订单失败" + error.message);
			DialogUtil.dismissLoading();
		}

		public void onSuccess(String result)
		{
			JSONArray array = api.JsonParser.parseArray(result);
			if ((array != null) && (array.length() > 0))
				this.adapter.activity.sendBroadcast(new Intent("UpdateUI"));
			// Only the success path resets the application's orderCancelling flag.
			QSportsApplication.orderCancelling = false;
			DialogUtil.dismissLoading();
			DialogUtil.showToast(this.adapter.activity, "取消订单成功");
		}
	}

	/**
	 * Reads a membership reply and fills the shared order before payment; it reads adapter.order,
	 * so jumpToStadiumPay must have run first.
	 */
	static class MemberFlagsListener
		implements RequestListener
	{
		final OrderListAdapter adapter;
		private final Resp8601104 resp;

		MemberFlagsListener(OrderListAdapter adapter, Resp8601104 resp)
		{
			this.adapter = adapter;
			this.resp = resp;
		}

		public void onError(String errorMsg)
		{
			DialogUtil.dismissLoading();
			LogUtil.log("ERROR", "请求错误" + errorMsg);
			DialogUtil.showLoading(this.adapter.activity, "正在跳转，请稍等", true);
			DialogUtil.dismissLoading();
		}

		public void onFailure(String error)
		{
			DialogUtil.dismissLoading();
			LogUtil.log("Failed", "请求失败" + error);
			DialogUtil.dismissLoading();
		}

		public void onSuccess(String result)
		{
			DialogUtil.dismissLoading();
			Gson gson = new Gson();
			if (result != null)
			{
				JSONArray array = api.JsonParser.parseArray(result);
				// A null or empty array means no membership: normal payment with no balance
				// shortfall.
				if ((array == null) || (array.length() == 0))
				{
					this.adapter.order.setmIsMember(false);
					this.adapter.order.setInSuffBalance(false);
					this.adapter.startPayOrderForm(this.resp);
				}
				else
				{
					this.adapter.order.setmIsMember(true);
					try
					{
						QueryMemberRelation relation = gson.fromJson(array.get(0).toString(), QueryMemberRelation.class);
						String cardType = relation.getMembercard_type();
						this.adapter.order.setMemberCardType(cardType);
						// Card types "1" and "12" compare balance with the order amount, e.g.
						// balance 50 and amount 80 mark a shortfall while 80 and 80 do not; either
						// way the payment form opens.
						if (("1".equals(cardType)) || ("12".equals(cardType)))
						{
							double balance = Double.parseDouble(relation.getBalance());
							double amount = Double.parseDouble(this.resp.getOrderamount());
							if (balance < amount)
							{
								this.adapter.order.setInSuffBalance(true);
								this.adapter.startPayOrderForm(this.resp);
							}
							else
							{
								this.adapter.order.setInSuffBalance(false);
								this.adapter.startPayOrderForm(this.resp);
							}
						}
						else if (("7".equals(cardType)) || ("6".equals(cardType)))
						{
							// Card types "7" and "6" go through the order-level check in
							// handleMemberRelation instead of opening payment directly.
							this.adapter.handleMemberRelation(relation, this.resp);
						}
						else
						{
							this.adapter.order.setInSuffBalance(false);
							this.adapter.startPayOrderForm(this.resp);
						}
					}
					catch (Exception e)
					{
						// A parse failure, such as a non-numeric balance, is only printed and no
						// screen opens.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
