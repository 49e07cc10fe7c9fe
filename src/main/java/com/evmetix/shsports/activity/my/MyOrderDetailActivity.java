/*
 * Shows one order's details. It reads the order object and a show-code flag from the launching
 * Intent, fills the header views from that object, then posts a detail request and appends one
 * inflated row per returned line item. The order field is set once in readIntent and read by every
 * later step, so readIntent must run before initViews and loadOrderItems. The bottom button's
 * label and click action depend on the numeric order state: payment and refund go through a
 * RefundManager, and a review opens another screen. Any exception during setup is caught and
 * printed in onCreate, so a failure leaves the screen partly filled instead of ending the
 * activity.
 */
package com.evmetix.shsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8601101;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RefundManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderDetailActivity extends BaseActivity {

    protected String TAG = getClass().getName();
    /**
     * Deserialized from the "item" extra in readIntent; if that extra is absent this is null and
     * the first getter call in initViews throws, which onCreate's catch swallows.
     */
    Resp8601104 order;
    LinearLayout orderDetailContainer;
    private TextView orderNumberView;
    private TextView amountView;
    private TextView validateCodeView;
    private TextView providerNameView;
    private TextView addressView;
    private TextView sportsTypeView;
    /**
     * Looked up in initViews but written only by the detail callback, once per returned item, so
     * it ends up showing the use date of the last item that parsed.
     */
    TextView orderTimeView;
    private TextView orderStateView;
    /**
     * Comes from the "isShowCode" extra, default false; decides whether the validation code row is
     * shown.
     */
    private boolean showCode;
    private RelativeLayout codeLayout;
    private TextView payMethodView;
    private RelativeLayout payLayout;
    Button actionButton;
    private List<Resp8601101> orderItems = new ArrayList<Resp8601101>();
    /**
     * One instance serves both the pay and the refund click handlers.
     */
    RefundManager orderHelper = new RefundManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_detail);
        // The order of these three calls matters: initViews and loadOrderItems both dereference
        // order, and the callback started by loadOrderItems writes to views that initViews looks
        // up.
        try {
            readIntent();
            initViews();
            loadOrderItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOrderItems() {
        // Request parameters are the base set for the order detail call plus the current customer
        // id and this order's id.
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.ORDER_DETAIL);
        params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        params.put("order_id", order.getId());
        HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.ORDER_DETAIL, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A null or empty array adds no rows, but the success log and dialog dismissal
                // below still run.
                JSONArray array = JsonParser.parseArray(result);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Gson gson = new Gson();
                        try {
                            // The two catches sit inside the loop, so an element that fails to
                            // read or to map onto Resp8601101 is skipped and the remaining
                            // elements are still added.
                            try {
                                Resp8601101 item = gson.fromJson(array.get(i).toString(), Resp8601101.class);
                                LinearLayout lineItem = (LinearLayout) getLayoutInflater().inflate(R.layout.my_order_item, null);
                                TextView timeView = (TextView) lineItem.findViewById(R.id.item_text1);
                                TextView nameView = (TextView) lineItem.findViewById(R.id.item_text2);
                                TextView priceView = (TextView) lineItem.findViewById(R.id.item_text3);
                                timeView.setText(CommonUtils.formatTime(item.getStarttime()) + "-" + CommonUtils.formatTime(item.getEndtime()));
                                nameView.setText(item.getCommname());
                                // A count above one shows unit price times count, e.g. price 30
                                // and tradenumber "2" give "￥30*2"; a count of "1" shows the total
                                // tradeamt instead; an empty count leaves the price text as
                                // inflated.
                                if (!TextUtils.isEmpty(item.getTradenumber()) && Integer.parseInt(item.getTradenumber()) > 1) {
                                    priceView.setText("￥" + item.getPrice() + "*" + item.getTradenumber());
                                } else if (!TextUtils.isEmpty(item.getTradenumber())) {
                                    priceView.setText("￥" + item.getTradeamt());
                                }
                                // Overwritten for each item, so only the last item's use date
                                // remains.
                                orderTimeView.setText(CommonUtils.formatDate(item.getUsedate()));
                                orderDetailContainer.addView(lineItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtil.log(TAG, TAG + "请求成功");
                // Each of the three callbacks ends by dismissing the loading dialog, so whichever
                // outcome arrives closes it.
                DialogUtil.dismissLoading();
            }

            @Override
            public void onFailure(ApiError error) {
                LogUtil.log(TAG, TAG + error.message);
                DialogUtil.dismissLoading();
            }

            @Override
            public void onError(String reason) {
                LogUtil.log(TAG, TAG + reason);
                DialogUtil.dismissLoading();
            }
        });
    }

    private void initViews() {
        setTitleText("订单详情");
        orderDetailContainer = (LinearLayout) findViewById(R.id.my_order_detail_container);
        codeLayout = (RelativeLayout) findViewById(R.id.codetip_layout);
        orderNumberView = (TextView) findViewById(R.id.order_number);
        orderNumberView.setText(order.getOrder_number());
        orderStateView = (TextView) findViewById(R.id.order_state);
        payLayout = (RelativeLayout) findViewById(R.id.payway_layout);
        payMethodView = (TextView) findViewById(R.id.payway);
        ((TextView)findViewById(R.id.my_order_order_time)).setText(CommonUtils.formatDateTime(order.getOrdertime()));
        // The empty check guards parseInt; the number is then mapped to display text through the
        // "orderstate" dictionary.
        if (!TextUtils.isEmpty(order.getOrderstate())) {
            orderStateView.setText(CommonUtils.getDictValue(Integer.parseInt(order.getOrderstate()), "orderstate"));
        }
        amountView = (TextView) findViewById(R.id.order_amount);
        amountView.setText("¥" + order.getOrderamount());
        // The code row is hidden unless the caller asked for it, and the code view is looked up
        // only when it will be shown.
        if (showCode) {
            codeLayout.setVisibility(View.VISIBLE);
            validateCodeView = (TextView) findViewById(R.id.validatecode);
            validateCodeView.setText(order.getValidatecode());
        } else {
            codeLayout.setVisibility(View.GONE);
        }
        providerNameView = (TextView) findViewById(R.id.commprovidername);
        providerNameView.setText(order.getCommprovider_name());
        addressView = (TextView) findViewById(R.id.recvaddress);
        addressView.setText(order.getRecvaddress());
        sportsTypeView = (TextView) findViewById(R.id.sportsType);
        if (!TextUtils.isEmpty(order.getSports_type())) {
            sportsTypeView.setText(CommonUtils.getDictValue(Integer.parseInt(order.getSports_type()), "sports_type"));
        }
        // Must be assigned here, before loadOrderItems starts the request whose callback sets its
        // text.
        orderTimeView = (TextView) findViewById(R.id.order_time);
        actionButton = (Button) findViewById(R.id.bn_action);
        setupActionButton();
        setupPayInfo();
    }

    /**
     * Configures the button from the numeric order state: 1 pays, 2 requests a refund, 3 offers a
     * review only for tradetype "7" with evaluate "2"; an empty state or any other value leaves
     * the button as the layout defines it.
     */
    private void setupActionButton(){
        if(!TextUtils.isEmpty(order.getOrderstate())){
            int orderState = Integer.parseInt(order.getOrderstate());
            switch (orderState) {
                case 1:
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("支付");
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Category "3" orders get a toast instead of starting payment.
                            if ("3".equals(order.getOrdercategory())) {
                                DialogUtil.showToast(QSportsApplication.getInstance(), "现场订单不支持在线支付");
                            } else {
                                orderHelper.startPayment(MyOrderDetailActivity.this, order);
                            }
                        }
                    });
                    break;
                case 2:
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("申请退款");
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderHelper.showRefundConfirm(MyOrderDetailActivity.this, order);
                        }
                    });
                    break;
                case 3:
                    if("7".equals(order.getTradetype())
                            && "2".equals(order.getEvaluate())){
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("评价");
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MyOrderDetailActivity.this,MyPublishPicActivity.class);
                                // The order travels under the same "item" key that readIntent
                                // reads.
                                intent.putExtra("item", order);
                                startActivity(intent);
                                // Hidden after the review screen is started, so this screen
                                // instance does not offer the review again.
                                actionButton.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setupPayInfo(){
        // The pay row is shown only when paymethod is not "", "0" or "99"; e.g. "2" shows the row
        // and "0" hides it.
        if (order != null && order.getPaymethod().equals("") == false && order.getPaymethod().equals("0") == false
                && order.getPaymethod().equals("99") == false){
            payLayout.setVisibility(View.VISIBLE);
            CommonUtils.showPayMethod(order,payMethodView);
        }else {
            payLayout.setVisibility(View.GONE);
        }
    }

    private void readIntent(){
        // The cast requires the "item" extra to hold a Resp8601104.
        order = (Resp8601104) getIntent().getSerializableExtra("item");
        showCode = getIntent().getBooleanExtra("isShowCode", false);
    }

}
