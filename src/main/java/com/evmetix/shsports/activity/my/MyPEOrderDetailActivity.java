/*
 * Shows the details of a physical examination order. readIntent stores the order and a show-code
 * flag, initViews fills the header views and configures the action button and pay row, and
 * loadExamItems posts a request and adds one inflated row per returned exam entry. The order field
 * is set once and read by every later step, so the three calls in onCreate must stay in that
 * order, and any exception during them is caught and printed. Payment opens a dedicated
 * examination payment screen with amount and count taken from the order; a finished order that has
 * report files gets a button opening the report viewer.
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
import app.network.UrlConfig;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.health.HealthExaminePayActivity;
import com.evmetix.shsports.entities.PhysicalExamnation8701004;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RefundManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

public class MyPEOrderDetailActivity extends BaseActivity{

    protected String TAG = getClass().getName();
    /**
     * Deserialized from the "item" extra; null when that extra is missing, which makes initViews
     * throw into onCreate's catch.
     */
    Resp8601104 order;
    LinearLayout orderDetailContainer;
    private TextView orderNumberView;
    private TextView amountView;
    private TextView validateCodeView;
    private TextView providerNameView;
    private TextView addressView;
    /**
     * Set only from inside the exam detail callback, so it stays at its layout text until at least
     * one exam item is added.
     */
    TextView orderTimeView;
    private TextView orderStateView;
    private boolean showCode;
    private RelativeLayout codeLayout;
    private TextView payMethodView;
    private RelativeLayout payLayout;
    private Button actionButton;

    /**
     * Used by the refund button; payment goes through a separate activity instead.
     */
    RefundManager orderHelper = new RefundManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_pe_order_detail);
        // readIntent must come first because initViews and loadExamItems both use order, and
        // initViews must look up the views before the request callback writes to them.
        try {
            readIntent();
            initViews();
            loadExamItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadExamItems(){
        // Parameters are the base set for the exam detail call plus customer id and this order's
        // id.
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.PE_ORDER_DETAIL);
        params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        params.put("orderid", order.getId());
        // Asks for the first page with a page size of 100; no later pages are requested.
        params.put("pageno", "1");
        params.put("pagecount", "100");
        HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.PE_ORDER_DETAIL, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A null or empty array adds nothing, but logging and dismissing the dialog still
                // happen.
                JSONArray array = JsonParser.parseArray(result);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Gson gson = new Gson();
                        try {
                            // Catches sit inside the loop, so one element that fails to read or
                            // map is skipped while the rest are still shown.
                            try {
                                PhysicalExamnation8701004 item = gson.fromJson(array.get(i).toString(), PhysicalExamnation8701004.class);
                                LinearLayout lineItem = (LinearLayout) getLayoutInflater().inflate(R.layout.my_pe_item, null);
                                TextView itemName = (TextView) lineItem.findViewById(R.id.item_text1);
                                TextView itemValue = (TextView) lineItem.findViewById(R.id.item_text2);
                                TextView peDate = (TextView) lineItem.findViewById(R.id.item_text3);
                                itemName.setText(item.getName());
                                itemValue.setText(item.getItem_name());
                                // Booking date on the first line, then start and end time joined
                                // by "-" on the second.
                                peDate.setText(CommonUtils.formatShortDate(item.getBooking_date()) + "\n" +  CommonUtils.formatTime(item.getStart_time()) + "-" + CommonUtils.formatTime(item.getEnd_time()));
                                // Writes the same order time on every iteration; it only takes
                                // effect once an item has been added.
                                orderTimeView.setText(CommonUtils.formatDateTime(order.getOrdertime()));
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
                // All three callbacks dismiss the loading dialog, so it closes on success, failure
                // or error.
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
        orderDetailContainer = (LinearLayout) findViewById(R.id.myorder_detail_container);
        codeLayout = (RelativeLayout) findViewById(R.id.myorder_detail_codetip_layout);
        orderNumberView = (TextView) findViewById(R.id.myorder_detail_order_number);
        orderNumberView.setText(order.getOrder_number());
        orderStateView = (TextView) findViewById(R.id.myorder_detail_order_state);
        payLayout = (RelativeLayout) findViewById(R.id.myorder_detail_payway_layout);
        payMethodView = (TextView) findViewById(R.id.myorder_detail_payway);
        // The empty check guards parseInt; the number is turned into display text via the
        // "orderstate" dictionary.
        if (!TextUtils.isEmpty(order.getOrderstate())) {
            orderStateView.setText(CommonUtils.getDictValue(Integer.parseInt(order.getOrderstate()), "orderstate"));
        }
        amountView = (TextView) findViewById(R.id.myorder_detail_order_amount);
        amountView.setText("¥" + order.getOrderamount());
        // The code row is hidden unless the caller passed isShowCode true.
        if (showCode) {
            codeLayout.setVisibility(View.VISIBLE);
            validateCodeView = (TextView) findViewById(R.id.myorder_detail_validatecode);
            validateCodeView.setText(order.getValidatecode());
        } else {
            codeLayout.setVisibility(View.GONE);
        }
        providerNameView = (TextView) findViewById(R.id.commprovidername);
        providerNameView.setText(order.getCommprovider_name());
        addressView = (TextView) findViewById(R.id.recvaddress);
        addressView.setText(order.getRecvaddress());
        // Assigned before loadExamItems runs, so the callback never sees it unset.
        orderTimeView = (TextView) findViewById(R.id.order_time);
        actionButton = (Button) findViewById(R.id.bn_action);
        setupActionButton();
        setupPayInfo();
    }

    private void setupPayInfo(){
        // Shows the pay row only when paymethod is not "", "0" or "99"; e.g. "1" shows it, "99"
        // hides it.
        if (order != null && order.getPaymethod().equals("") == false && order.getPaymethod().equals("0") == false
                && order.getPaymethod().equals("99") == false){
            payLayout.setVisibility(View.VISIBLE);
            CommonUtils.showPayMethod(order,payMethodView);
        }else {
            payLayout.setVisibility(View.GONE);
        }
    }

    private void readIntent(){
        // The "item" extra must hold a Resp8601104 for this cast to work.
        order = (Resp8601104) getIntent().getSerializableExtra("item");
        showCode = getIntent().getBooleanExtra("isShowCode", false);
    }

    /**
     * Chooses the button from the numeric order state: 1 pays, 2 requests a refund, 3 shows the
     * report if file URLs exist; other states or an empty state leave the layout default.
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
                            // Amount and count are parsed from the order's strings, so both must
                            // be numeric, e.g. "120.00" and "2".
                            Intent intent = new Intent();
                            intent.setClass( MyPEOrderDetailActivity.this,
                                    HealthExaminePayActivity.class);
                            LogUtil.log("devuser", "order.getTradenumber()==" + order.getTradenumber());
                            intent.putExtra("title", order.getCommprovider_name());
                            intent.putExtra("order_id", order.getId());// 订单ID
                            intent.putExtra("order_number", order.getOrder_number());// 订单编号
                            intent.putExtra("health_examine_cost", Double.parseDouble(order.getOrderamount()));
                            intent.putExtra("health_examine_num", Integer.parseInt(order.getTradenumber()));
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText("申请退款");
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The refund confirmation and its request are handled by RefundManager
                            // with this activity as context.
                            orderHelper.showRefundConfirm(MyPEOrderDetailActivity.this, order);
                        }
                    });
                    break;
                case 3:
                    // A finished test with its report: the report page and its files.
                    if (!TextUtils.isEmpty(order.getFileurls())) {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText("查看报告");
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MyPEOrderDetailActivity.this, MyPEResultActivity.class);
                                // isNew true makes the result screen load "url" as a full address
                                // and split "urlArray" into downloadable files.
                                intent.putExtra("isNew", true);
                                // The report page address is the configured result URL with the
                                // order id appended.
                                intent.putExtra("url", UrlConfig.physiqueResultUrl + order.getId());
                                intent.putExtra("urlArray", order.getFileurls());
                                intent.putExtra("title", order.getCommprovider_name());
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
