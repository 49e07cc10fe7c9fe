/*
 * Lists a user's member cards and drives buying or topping them up. getView styles each row from
 * its type code and status code and attaches a MemberCardClickListener, and queryMemberCard,
 * openMemberCard and showSuspendedDialog are the actions a row can lead to. showPurchaseDialog
 * builds the purchase dialog and stores its views, card data and type in fields. onClick,
 * registered on those views, reads that state to update count, amount and total and to submit the
 * order through SportsRequests.payMemberCard. Only one dialog's state is held at a time, so
 * showPurchaseDialog must run before its buttons are used.
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.membercard.MemberCardActivity;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.entities.Resp8401104;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.CustomDialog;

import java.util.List;

public class MemberCardAdapter extends BaseAdapter implements OnClickListener {

	Context context;
	private List<Resp8401104> cards;
	/**
	 * Current purchase dialog, replaced on each showPurchaseDialog and dismissed by the close
	 * button.
	 */
	AlertDialog dialog;
	/**
	 * Number of periods to buy; onClick resets it to 1 for types 1 and 12 and reloads it from the
	 * count text for types 3, 4 and 5 before every action.
	 */
	int quantity = 1;
	private TextView shopNameText;
	private TextView cardNoText;
	String cardName;
	/**
	 * Unit price for period cards, taken from the card; for types 1 and 12 onClick overwrites it
	 * with the typed amount.
	 */
	String price;
	String shopName;
	EditText amountInput;
	/**
	 * Type code of the card in the open dialog; it picks the layout in showPurchaseDialog and how
	 * onClick derives quantity and amount.
	 */
	private String cardType;
	private TextView minusButton;
	private TextView plusButton;
	private TextView countText;
	private TextView unitText;
	TextView priceText;
	private TextView closeButton;
	private TextView payButton;
	RadioGroup amountGroup;
	private RadioButton option50;
	private RadioButton option100;
	private RadioButton option500;
	private RadioButton option1000;
	private ListView couponList;
	private LinearLayout couponContainer;
	protected CardPriceAdapter priceAdapter;
	private String shopCode;
	private String custId;
	/**
	 * Coupon code sent with the order; the TextWatcher resets it to empty when the typed amount no
	 * longer matches the chosen coupon's price.
	 */
	String paymentCode = "";

	public MemberCardAdapter(Context context, List<Resp8401104> cards) {
		super();
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MemberCardViewHolder holder = null;
		final Resp8401104 resp = cards.get(position);

		if (convertView == null) {
			holder = new MemberCardViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_member_card, parent, false);

			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.membercard_type);
			holder.balanceText = (TextView) convertView
					.findViewById(R.id.balance_left);
			holder.shopNameText = (TextView) convertView
					.findViewById(R.id.shopname);
			holder.cardNoText = (TextView) convertView
					.findViewById(R.id.cardno);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.actionButton = (TextView) convertView
					.findViewById(R.id.action);
			holder.buyLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_buy);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.membercard_state);
			holder.statusBar = convertView.findViewById(R.id.status_bar);
			convertView.setTag(holder);
		} else {
			holder = (MemberCardViewHolder) convertView.getTag();
		}

		// Every styling property is reset before the type branches because rows are recycled; a
		// row reused from a suspended or buyable card would otherwise keep its gray background,
		// visible buy layout or hidden button.
		if (resp != null) {
			final String typeStr = resp.getMembercard_type();
			final String statusStr = resp.getMembercard_state();

			holder.statusBar.setBackgroundColor(context.getResources().getColor(
					R.color.text_gray));
			holder.itemLayout.setBackgroundResource(R.drawable.card_bg);

			holder.buyLayout.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setBackgroundResource(R.drawable.action_bg);
			holder.shopNameText.setText(resp.getShop_name());
			holder.cardNoText.setText(resp.getMembercard_no());
			holder.dateText.setText(context.getString(R.string.etime_colon)
					+ CommonUtils.formatDate(resp.getStart_date()) + "-"
					+ CommonUtils.formatDate(resp.getEnd_date()));
			holder.actionButton.setOnClickListener(new MemberCardClickListener(this, statusStr, resp, typeStr));
			// Type codes: 1 stored-value, 2 discount, 3, 4 and 5 year, quarter and month cards, 6
			// hours, 7 visits, 12 stored-value discount. Status 1 sets the top-up or renew label,
			// or hides the button for types 2, 6 and 7. Status 2 applies the buy style and status
			// 3 the suspended style, and any other code keeps the defaults.
			if ("1".equals(typeStr)) {
				holder.typeText.setText("储值卡");
				holder.balanceText.setText("余额：" + resp.getBalance() + "元");
				if ("1".equals(statusStr)) {
					holder.actionButton.setText("充值");
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("2".equals(typeStr)) {
				holder.typeText.setText(CommonUtils
						.formatDiscount(resp.getPercent())
						+ "折折扣卡");
				holder.balanceText.setText(CommonUtils.formatDiscount(resp
						.getPercent())
						+ "折卡");
				if ("1".equals(statusStr)) {
					holder.actionButton.setVisibility(View.GONE);
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("3".equals(typeStr)) {
				holder.typeText.setText("年卡");
				holder.balanceText.setText("");
				if ("1".equals(statusStr)) {
					holder.actionButton.setText("续期");
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("4".equals(typeStr)) {
				holder.typeText.setText("季卡");
				holder.balanceText.setText("");
				if ("1".equals(statusStr)) {
					holder.actionButton.setText("续期");
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("5".equals(typeStr)) {
				holder.typeText.setText("月卡");
				holder.balanceText.setText("");
				if ("1".equals(statusStr)) {
					holder.actionButton.setText("续期");
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("6".equals(typeStr)) {
				holder.typeText.setText("时卡");
				holder.balanceText.setText("剩余：" + resp.getBalance() + "时");
				if ("1".equals(statusStr)) {
					holder.actionButton.setVisibility(View.GONE);
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("7".equals(typeStr)) {
				holder.typeText.setText("次卡");
				holder.balanceText.setText("剩余：" + resp.getBalance() + "次");
				if ("1".equals(statusStr)) {
					holder.actionButton.setVisibility(View.GONE);
				} else if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			} else if ("12".equals(typeStr)) {
				holder.typeText.setText("储值折扣卡("
						+ CommonUtils.formatDiscount(resp.getPercent()) + "折)");
				holder.balanceText.setText("余额：" + resp.getBalance() + "元");
				// Type 12 sets the top-up label for every status; markBuyable and markSuspended
				// then replace it for statuses 2 and 3.
				holder.actionButton.setText("充值");
				if ("2".equals(statusStr)) {
					markBuyable(holder);
				} else if ("3".equals(statusStr)) {
					markSuspended(holder);
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Shows a loading dialog and queries the shop's card prices; CardQueryCallback then opens the
	 * purchase dialog with them, or shows a toast on failure.
	 */
	protected void queryMemberCard(final Resp8401104 card){
		
		DialogUtil.showLoading(context, "正在查询会员卡信息...", true);
		SportsRequests.loadMemberCardInfo(context, card.getShop_code(), "1",
				new CardQueryCallback(this, card));
	
	}
	
	/**
	 * The tel extra prefers the shop mobile, then the shop phone, and falls back to 114 when both
	 * are empty.
	 */
	void openMemberCard(final Resp8401104 resp) {
		Intent intent = new Intent(context,MemberCardActivity.class);
		intent.putExtra("shop_code", resp.getShop_code());
		intent.putExtra("shopname", resp.getShop_name());
		intent.putExtra("StadiumCustid", resp.getCust_id());
		String tel = "114";
		if (!TextUtils.isEmpty(resp.getShop_mobile())) {
			tel = resp.getShop_mobile();
		} else if (!TextUtils.isEmpty(resp.getShop_phone())) {
			tel = resp.getShop_phone();
		}
		intent.putExtra("tel", tel);
		context.startActivity(intent);
	}

	
	/**
	 * Shown only while the hosting Activity is not finishing; context must be an Activity, since
	 * it is cast to one.
	 */
	final void showSuspendedDialog() {
		final CustomDialog dialog = new CustomDialog(context,
				R.style.customDialog);
		if (dialog != null
				&& !((Activity) (context)).isFinishing()) {
			dialog.setContext(context)
					.setMessage("您的会员卡已经处于暂停使用状态,如需重新启用或者购买其它种类会员卡,请与场馆联系!")
					.build()
					.setPositiveButton("知道了",new CloseDialogListener(dialog));
		}
	}

	private void markSuspended(MemberCardViewHolder holder) {
		holder.itemLayout.setBackgroundResource(R.drawable.card_bg_gray);
		holder.actionButton.setText("已暂停");
		holder.actionButton.setBackgroundResource(R.drawable.action_bg_paused);
		holder.statusBar.setBackgroundColor(context.getResources().getColor(
				R.color.suspend_color));
	}

	/**
	 * Also reveals the buy layout and state icon; getView hides the buy layout again on the next
	 * bind.
	 */
	private void markBuyable(MemberCardViewHolder holder) {
		holder.actionButton.setText("购买");
		holder.buyLayout.setVisibility(View.VISIBLE);
		holder.iconView.setImageResource(R.drawable.card_state_icon);
		holder.itemLayout.setBackgroundResource(R.drawable.card_bg_gray);
		holder.statusBar.setBackgroundColor(context.getResources().getColor(
				R.color.suspend_color));
	}

	/**
	 * Period cards (types 3, 4 and 5) with no positive price get only an info dialog instead of
	 * the form. Otherwise the card's shop, number, name, price and customer id are copied into
	 * fields for onClick, the layout matching the type is shown, and the dialog is displayed at
	 * seven eighths of the screen width. coupons and priceAdapter are read only for types 1 and
	 * 12.
	 */
	final void showPurchaseDialog(Resp8401104 card, List<Resp8401006> coupons, final CardPriceAdapter priceAdapter) {
		double priceValue = 0;
		View view = null;
		
		if (card==null) {
			
			DialogUtil.showToast(QSportsApplication.getInstance(), "出错啦!再试试吧!");
			
		}else{

			if (!TextUtils.isEmpty(card.getPrice())) {
				// An empty price leaves priceValue at 0, which for types 3, 4 and 5 routes to the
				// info dialog.
				priceValue = Double.parseDouble(card.getPrice());
			}
			cardType = card.getMembercard_type();
			if (("3".equals(cardType) || "4".equals(cardType) || "5"
					.equals(cardType)) && priceValue <= 0) {
				final CustomDialog dialog = new CustomDialog(
						context, R.style.customDialog);
				if (dialog != null
						&& !((Activity) (this.context)).isFinishing()) {
					dialog.setMessage(
									context.getResources()
											.getString(R.string.access_still))
							.build()
							.setPositiveButton(
									context.getResources()
											.getString(R.string.got_it),new DismissDialogListener(dialog));
					dialog.setContext(context);
												
				}
				
			} else {

				shopCode = card.getShop_code();
				String cardNo = card.getMembercard_no();
				cardName = card.getMembercard_name();
				price = card.getPrice();
				shopName = card.getShop_name();
				custId = card.getCust_id();

				view = LayoutInflater.from(this.context).inflate(
						R.layout.dialog_purchase, null);
				CommonUtil.createRoundDrawableWithRadius(view, this.context,
						R.color.white, 10);
				LinearLayout paymentLayout = (LinearLayout) view
						.findViewById(R.id.layout_payment);
				LinearLayout purchaseLayout = (LinearLayout) view
						.findViewById(R.id.layout_purchase);
				shopNameText = (TextView) view.findViewById(R.id.dialog_shopname);
				cardNoText = (TextView) view.findViewById(R.id.dialog_cardno);
				minusButton = (TextView) view.findViewById(R.id.minus);
				plusButton = (TextView) view.findViewById(R.id.plus);
				countText = (TextView) view.findViewById(R.id.count);
				unitText = (TextView) view.findViewById(R.id.unit);
				priceText = (TextView) view.findViewById(R.id.price);
				closeButton = (TextView) view.findViewById(R.id.close);
				payButton = (TextView) view.findViewById(R.id.pay);
				amountInput = (EditText) view.findViewById(R.id.edittext_amount);
				couponContainer = (LinearLayout) view
						.findViewById(R.id.coupon_container);
				amountGroup = (RadioGroup) view
						.findViewById(R.id.radiogroup_money);
				option50 = (RadioButton) view
						.findViewById(R.id.radiobutton_amount_50);
				option100 = (RadioButton) view
						.findViewById(R.id.radiobutton_amount_100);
				option500 = (RadioButton) view
						.findViewById(R.id.radiobutton_amount_500);
				option1000 = (RadioButton) view
						.findViewById(R.id.radiobutton_amount_1000);
				couponList = (ListView) view.findViewById(R.id.coupon_list);
				minusButton.setOnClickListener(this);
				plusButton.setOnClickListener(this);
				closeButton.setOnClickListener(this);
				payButton.setOnClickListener(this);
				option50.setOnClickListener(this);
				option100.setOnClickListener(this);
				option500.setOnClickListener(this);
				option1000.setOnClickListener(this);
				shopNameText.setText(shopName);
				cardNoText.setText(cardNo);

				// A tap on the field also reaches onClick, which clears the coupon and preset
				// choices.
				amountInput.setOnClickListener(this);
				// Typing an amount drops any coupon and preset choice, so only one price source is
				// active. An empty field, or a lone decimal point, shows 0.0元.
				amountInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The chosen coupon's own amount (set by PriceSelectListener) keeps it.
						if (priceAdapter != null && (priceAdapter.selectedCard == null || !s.toString()
								.equals(CommonUtils.formatPrice(priceAdapter.selectedCard.getPrice())))) {
							priceAdapter.clearSelection();
							priceAdapter.notifyDataSetChanged();
							paymentCode = "";
						}
						double price = 0;
						String amount = s.toString();
						if (!TextUtils.isEmpty(amount) && !".".equals(amount)) {
							price = Double.parseDouble(amount);
						}
						priceText.setText(price + "元");
						// Unticks any preset; the preset branches in onClick call check only after
						// setText, so their choice survives this.
						amountGroup.clearCheck();
					}

					@Override
					public void beforeTextChanged(CharSequence arg0,
							int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
					}
				});

				if (!TextUtils.isEmpty(cardType)
						&& ("1".equals(cardType) || "12".equals(cardType))) {
					purchaseLayout.setVisibility(View.GONE);
					paymentLayout.setVisibility(View.VISIBLE);
					couponContainer.setVisibility(View.GONE);
					// Types 1 and 12 show the amount form; any coupons fill a list whose height is
					// set from one measured row.
					if (coupons.size() > 0) {
						couponList.setVisibility(View.VISIBLE);
						// Row 0 is inflated outside the list and measured with unspecified specs
						// to get a row height. Example: with 40 px rows, five coupons give 40*3+2
						// = 122 (at most three rows show) and two give 40*2+2-1 = 81.
						View couponItem = priceAdapter.getView(0, null, couponList);
						couponItem.measure(0, 0);
						// 两根间隔线
						int listHeight = 0;
						if (coupons.size() > 2) {
							listHeight = couponItem.getMeasuredHeight()
									* 3 + 2;
						} else {
							listHeight = couponItem.getMeasuredHeight()
									* coupons.size() + coupons.size() - 1;
						}
						couponList.getLayoutParams().height = listHeight;
						couponList.setAdapter(priceAdapter);
						priceAdapter
								.setOnSelectListener(new PriceSelectListener(this, priceAdapter));
					} else {
						couponList.setVisibility(View.GONE);
					}
				} else if (!TextUtils.isEmpty(cardType)
						&& ("3".equals(cardType) || "4".equals(cardType)
								|| "5".equals(cardType))) {
					// Types 3, 4 and 5 show the count form with a year, quarter or month unit, and
					// the total starts at one period's price.
					purchaseLayout.setVisibility(View.VISIBLE);
					paymentLayout.setVisibility(View.GONE);
					amountGroup.setVisibility(View.GONE);
					couponList.setVisibility(View.GONE);
					if ("3".equals(cardType)) {
						unitText.setText("年");
					} else if ("4".equals(cardType)) {
						unitText.setText("个季度");
					} else if ("5".equals(cardType)) {
						unitText.setText("个月");
					}
					priceText.setText(price + "元");
				}

				dialog = new AlertDialog.Builder(this.context)
						.create();
				dialog.setView(new EditText(this.context));

				if (dialog != null
						&& !((Activity) (this.context)).isFinishing()) {
					dialog.show();
				}

				// 注意此处要放在show之后 否则会报异常
				dialog.setContentView(view);
				Window window = dialog.getWindow();
				int screenWidth = CommonUtil
						.getScreenWidth(this.context);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.dimAmount = 0.5f;
				// Example: a 1080 px wide screen gives a 945 px dialog.
				wl.width = screenWidth * 7 / 8;
				window.setGravity(Gravity.CENTER_HORIZONTAL);
				window.setAttributes(wl);
			}
		}
		}

	@Override
	public void onClick(View button) {
		// Shared state is refreshed from the form before any button acts: for types 1 and 12 price
		// becomes the typed text and quantity 1, and for types 3, 4 and 5 quantity is read from
		// the count text.
		int buttonId = button.getId();
		int priceAmount = 0;
		String amount = "0";
		if (!TextUtils.isEmpty(cardType)
				&& ("1".equals(cardType) || "12".equals(cardType))) {
			amount = amountInput.getText().toString();
			price = amount;
			quantity = 1;
		} else if (!TextUtils.isEmpty(cardType)
				&& ("3".equals(cardType) || "4".equals(cardType)
						|| "5".equals(cardType))) {
			String count = countText.getText().toString();
			if (!TextUtils.isEmpty(count)) {
				quantity = Integer.parseInt(count);
			}
		}

		switch (buttonId) {

		case R.id.minus:
			// The count never goes below 1. Example: price 300 at count 3 becomes count 2 and
			// shows 600.0元.
			if (quantity > 1) {
				quantity--;
				countText.setText(quantity + "");
				priceText.setText(Double.parseDouble(price) * quantity + "元");
			}

			break;

		case R.id.plus:
			// The count has no upper bound; the total is redrawn only when price is non-empty.
			quantity++;
			countText.setText(quantity + "");
			if (!TextUtils.isEmpty(price)) {
				priceText.setText(Double.parseDouble(price) * quantity + "元");
			}
			break;

		case R.id.close:
			if (dialog != null
					&& !((Activity) (this.context)).isFinishing()) {
				dialog.dismiss();
			}
			break;
		case R.id.edittext_amount:

			priceAdapter.clearSelection();
			priceAdapter.notifyDataSetChanged();
			amountGroup.clearCheck();
			
			break;
		case R.id.radiobutton_amount_50:
			if (priceAdapter != null) {
				priceAdapter.clearSelection();
				priceAdapter.notifyDataSetChanged();
			}
			// Each preset clears the coupon and writes its amount into the field, which fires the
			// TextWatcher. It then moves the cursor to the end, re-checks its button after the
			// watcher cleared it, and hides the keyboard.
			priceAmount = 50;
			amountInput.setText(priceAmount + "");
			amountInput.setSelection(amountInput.getText().toString().length());			
			amountGroup.check(R.id.radiobutton_amount_50);
			hideKeyboard();
			break;
		case R.id.radiobutton_amount_100:
			if (priceAdapter != null) {
				priceAdapter.clearSelection();
				priceAdapter.notifyDataSetChanged();
			}
			priceAmount = 100;
			amountInput.setText(priceAmount + "");
			amountGroup.check(R.id.radiobutton_amount_100);
			amountInput.setSelection(amountInput.getText().toString().length());
			hideKeyboard();
			break;
		case R.id.radiobutton_amount_500:
			if (priceAdapter != null) {
				priceAdapter.clearSelection();
				priceAdapter.notifyDataSetChanged();
			}
			priceAmount = 500;
			amountInput.setText(priceAmount + "");
			amountInput.setSelection(amountInput.getText().toString().length());
			amountGroup.check(R.id.radiobutton_amount_500);
			hideKeyboard();
			break;
		case R.id.radiobutton_amount_1000:
			if (priceAdapter != null) {
				priceAdapter.clearSelection();
				priceAdapter.notifyDataSetChanged();
			}
			priceAmount = 1000;
			amountInput.setText(priceAmount + "");
			amountInput.setSelection(amountInput.getText().toString().length());
			amountGroup.check(R.id.radiobutton_amount_1000);
			hideKeyboard();
			break;
		case R.id.pay:
			// For types 1 and 12 the typed amount must lie between 1 and 50000: 0.5 and 50001 stop
			// with a toast, while 50000 passes. For types 3, 4 and 5 amount stays "0" and quantity
			// carries the order, and the reply goes to OrderSubmitCallback.
			if (!TextUtils.isEmpty(cardType)
					&& ("1".equals(cardType) || "12".equals(cardType))) {
				if (TextUtils.isEmpty(amountInput.getText().toString()) || ".".equals(amountInput.getText().toString())) {
					DialogUtil.showToast(QSportsApplication.getInstance(), "请输入金额!");
					return;
				} else if (!TextUtils.isEmpty(amountInput.getText().toString())) {
					Double amounts = Double.parseDouble(amountInput
							.getText().toString());

					if (amounts < 1 || amounts > 50000) {
						DialogUtil.showToast(QSportsApplication.getInstance(), "请输入1-5W元范围内的金额!");
						return;
					}
				}
			}
			SportsRequests.payMemberCard(context, QSportsApplication.getUserInfo()
					.getCust_id(), shopCode, quantity + "", amount,
					paymentCode, new OrderSubmitCallback(this));
			
			default:
			break;
		}
		// A preset replaces the watcher's 50.0元 with 50元; other buttons leave priceAmount at 0 and
		// skip this.
		if (priceAmount != 0) {
			priceText.setText(priceAmount + "元");
		}
	}
	
	/**
	 * Uses the amount field's window token, so the purchase dialog must already be built.
	 */
	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0); 
		}
	}

}
