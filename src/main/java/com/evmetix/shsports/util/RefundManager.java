/*
 * Handles two actions on an order detail record: asking for a refund and going on to payment.
 * showRefundConfirm collects a reason in a dialog and passes it to submitRefund. submitRefund
 * picks the service id and digest code from the refund channel and trade type, then posts the
 * request. startPayment builds a CgOrderBadmiton in the shared order field and looks up the user's
 * membership records. It then opens PayOrderFormActivity directly, or first calls
 * checkMemberBalance to price the order against a count or hours card. openPayOrderForm sends that
 * same order field, so every path must fill it before calling it.
 */
package com.evmetix.shsports.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.shsports.entities.CgOrderBadmiton;
import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp8601101;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.entities.StadiumEntity;
import com.evmetix.shsports.entities.User;
import com.evmetix.shsports.widget.ConfirmCallback;
import com.evmetix.shsports.widget.RefundReasonDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

public class RefundManager {
    /**
     * Read once, when the manager is created. submitRefund uses this copy, while
     * checkMemberBalance reads the current user again.
     */
    private User user = QSportsApplication.getUserInfo();
    /**
     * Shared by startPayment, checkMemberBalance and openPayOrderForm. Each startPayment call
     * replaces it, so overlapping calls on one instance send whichever order was built last.
     */
    CgOrderBadmiton order;

    /**
     * 显示退款确认对话框
     */
    public void showRefundConfirm(final Context context, final Resp8601104 resp) {
        final RefundReasonDialog reasonDialog = new RefundReasonDialog(context);
        reasonDialog.setView(new EditText(context));
        reasonDialog.showDialog(context);
        reasonDialog.setSubmitListener(new ConfirmCallback() {

            @Override
            public void onConfirm(String reason) {
                // The reason dialog closes before the request starts; submitRefund then shows its
                // own loading dialog.
                reasonDialog.dismiss();
                submitRefund(context, resp, reason);
            }
        });

    }

    /**
     * 申请退款
     */
    protected void submitRefund(final Context context, Resp8601104 resp, String reason) {
        DialogUtil.showLoading(context, "正在提交退款申请", true);
        // Stays null when the refund channel is not 1, 2 or 3, and that null is then passed to
        // getBaseParams and post.
        String serviceId = null;

        Map<String, String> maps = new HashMap<String, String>();
        String channel_item = resp.getRefundchannel();

        // Channel 2 sends no digest_code. Channels 1 and 3 add one only for trade types 7, 11 and
        // 12; for example, channel 3 with trade type 11 sends 02050702.
        if ("2".equals(channel_item)) {
            serviceId = ApiConstants.REFUND_CHANNEL_2;

        } else if ("1".equals(channel_item)) {
            serviceId = ApiConstants.REFUND_CHANNEL_1;
            if ("7".equals(resp.getTradetype())) {
                maps.put("digest_code", "02050505");
            } else if ("11".equals(resp.getTradetype())) {
                maps.put("digest_code", "02050703");

            } else if ("12".equals(resp.getTradetype())) {
                maps.put("digest_code", "02050803");

            }

        } else if ("3".equals(channel_item)) {
            serviceId = ApiConstants.REFUND_CHANNEL_3;
            if ("7".equals(resp.getTradetype())) {
                maps.put("digest_code", "02050506");

            } else if ("11".equals(resp.getTradetype())) {
                maps.put("digest_code", "02050702");

            } else if ("12".equals(resp.getTradetype())) {
                maps.put("digest_code", "02050804");

            }

        }

        // Added after the digest code and before the order fields, so where keys are shared, the
        // later put wins.
        maps.putAll(CommonUtils.getBaseParams(serviceId));
        maps.put("cust_id", user.getCust_id());
        maps.put("order_id", resp.getId());
        maps.put("remark", reason);

        HttpClient2.post(context, CommonUtils.buildParams(maps), serviceId,
                new RequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        JSONArray result = JsonParser.parseArray(response);

                        // The UpdateUI broadcast goes out on every success before the result is
                        // checked, so receivers refresh even when the array is empty or could not
                        // be parsed.
                        context.sendBroadcast(new Intent("UpdateUI"));
                        DialogUtil.dismissLoading();
                        DialogUtil.showToast(context, "申请退款成功!");
                        // Only a non-empty result closes the screen, 300 ms later. If the context
                        // is not an Activity, the cast throws and the empty catch swallows it.
                        if (result != null && result.length() > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((Activity) context).finish();
                                    } catch (Exception e) {

                                    }
                                }
                            }, 300);

                        }

                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                        LogUtil.log("OrderRequest", "OrderRequest" + apiError.message);
                        DialogUtil.showToast(context, "申请退款失败:" + apiError.message);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String statusMessage) {

                        LogUtil.log("OrderRequest", "OrderRequest"
                                + statusMessage);
                        // Transport errors show a fixed message instead of statusMessage.
                        DialogUtil.showToast(context, "提交退款请求失败");
                        DialogUtil.dismissLoading();
                    }
                });
    }

    /**
     * 开启订单详情支付界面
     */
    public void startPayment(final Context context, final Resp8601104 resp) {

        // Each call starts a new order and replaces any earlier one.
        order = new CgOrderBadmiton();
        StadiumEntity stadiumEntity = new StadiumEntity();
        stadiumEntity.setCust_id(resp.getCommprovider());
        stadiumEntity.setShop_name(resp.getCommprovider_name());
        // Delivery areas longer than four characters lose their last three, so 123456 becomes 123.
        // Shorter or equal ones leave the region code unset. A null delivery area throws here.
        if (resp.getDelivery_area().length() > 4) {
            stadiumEntity.setRegion_code(resp.getDelivery_area().substring(0,
                    resp.getDelivery_area().length() - 3));
        }
        order.setStadiumEntity(stadiumEntity);

        if (!TextUtils.isEmpty(resp.getUsemember())) {
            order.setUseMember(resp.getUsemember());
        }

        if (!TextUtils.isEmpty(resp.getSports_type())) {
            // sports_type must be numeric. Otherwise parseInt throws NumberFormatException before
            // the loading dialog appears.
            order.setmSportsCatName(CommonUtils.getDictValue(Integer.parseInt(resp.getSports_type()), "sports_type"));
            order.setmSportTypeId(resp.getSports_type());
        }

        order.setmPrice(resp.getOrderamount());
        if (!TextUtils.isEmpty(resp.getTradenumber())) {
            // The trade number must also be an integer string when present.
            order.setmCount(Integer.parseInt(resp.getTradenumber()));
        }

        DialogUtil.showLoading(context, "正在跳转，请稍等", true);

        // The response is read as membership records for the user with this provider, and it
        // decides which pricing path runs.
        SportsRequests.loadStadiumCourts(context, resp.getCust_id(),
                resp.getCommprovider(), order.getmSportTypeId(),
                new RequestListener() {
                    @Override
                    public void onSuccess(String response) {

                        DialogUtil.dismissLoading();
                        Gson gson = new Gson();
                        // A null response closes the loading dialog but opens no form.
                        if (response != null) {
                            JSONArray result = JsonParser.parseArray(response);
                            // No record means no membership, so the form opens with the balance
                            // marked sufficient.
                            if (result == null || result.length() == 0) {
                                // 不是会员
                                order.setmIsMember(false);
                                order.setInSuffBalance(false);
                                openPayOrderForm(context, resp);
                            } else {
                                // 是会员
                                order.setmIsMember(true);
                                try {
                                    // Only the first record is used.
                                    QueryMemberRelation member = gson.fromJson(
                                            result.get(0).toString(),
                                            QueryMemberRelation.class);

                                    String cardType = member
                                            .getMembercard_type();
                                    // Card types 1 and 12 compare the balance with the order
                                    // amount as money; for example, a balance of 50.00 against
                                    // 80.00 is insufficient. Types 6 and 7 are priced per item in
                                    // checkMemberBalance. A type 1 or 12 card with enough balance
                                    // falls through to the last branch.
                                    order.setMemberCardType(cardType);
                                    // 判断余额是否充足
                                    if (("1".equals(cardType) || "12".equals(cardType)) && (Double.parseDouble(member.getBalance()) < Double.parseDouble(resp.getOrderamount()))) {
                                        order.setInSuffBalance(true);
                                        openPayOrderForm(context, resp);
                                    } else if ("7".equals(cardType) || "6".equals(cardType)) {
                                        checkMemberBalance(context, member, resp);
                                    } else {
                                        order.setInSuffBalance(false);
                                        openPayOrderForm(context, resp);
                                    }
                                } catch (Exception e) {
                                    // Any parse failure, such as a non-numeric balance, is only
                                    // printed, so no form opens.
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(String statusMessage) {
                        DialogUtil.dismissLoading();
                        LogUtil.log("Failed", "请求失败" + statusMessage);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String statusMessage) {
                        DialogUtil.dismissLoading();
                        LogUtil.log("ERROR", "请求错误" + statusMessage);
                        DialogUtil.showLoading(context, "正在跳转，请稍等", true);
                        DialogUtil.dismissLoading();

                    }
                });
    }

    /**
     * 按订单明细检查会员卡余额
     */
    final void checkMemberBalance(final Context context, final QueryMemberRelation memberCard, final Resp8601104 order_detailed) {
        // Fetches the order's line items and totals what the card must cover: hours for type 6,
        // units for type 7. Items are left out when their discount_type is 1, their price is empty
        // or zero, or their trade number is null.
        final String cardType = memberCard.getMembercard_type();

        Map<String, String> maps = CommonUtils.getBaseParams(ApiConstants.ORDER_DETAIL_ITEMS);
        maps.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        maps.put("order_id", order_detailed.getId());

        HttpClient2.post(context, CommonUtils.buildParams(maps),
                ApiConstants.ORDER_DETAIL_ITEMS, new RequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        JSONArray result = JsonParser.parseArray(response);
                        // An empty or unparsable result opens no form; only the loading dialog is
                        // closed below.
                        if (result != null && result.length() > 0) {
                            Gson gson = new Gson();
                            Type type2 = new TypeToken<List<Resp8601101>>() {
                            }.getType();
                            List<Resp8601101> listInfos = gson.fromJson(
                                    result.toString(), type2);
                            double price = 0;

                            if ("6".equals(cardType)) {
                                double sum = 0;
                                for (Resp8601101 tempResp : listInfos) {
                                    price = 0;
                                    if (!TextUtils.isEmpty(tempResp.getPrice())) {
                                        price = Double.parseDouble(tempResp
                                                .getPrice());
                                    }
                                    // 计算使用时长
                                    if (!"1".equals(tempResp.getDiscount_type())
                                            && price != 0
                                            && tempResp.getTradenumber() != null) {
                                        // Start and end are parsed as numbers and their difference
                                        // is divided by 10000. For example, 90000 to 110000 gives
                                        // 2.0, which is then multiplied by the item's trade
                                        // number.
                                        double couponhour = (Double
                                                .parseDouble(tempResp.getEndtime()) - Double
                                                .parseDouble(tempResp.getStarttime())) / 10000;
                                        sum += couponhour
                                                * Integer.valueOf(tempResp
                                                .getTradenumber());
                                    }
                                }
                                // 判断余额是否充足
                                if (sum > Double.parseDouble(memberCard.getBalance())) {
                                    // A total equal to the balance counts as sufficient; only a
                                    // larger total marks it insufficient.
                                    order.setInSuffBalance(true);
                                } else {
                                    order.setInSuffBalance(false);
                                }
                            } else if ("7".equals(cardType)) {
                                int num = 0;
                                for (Resp8601101 tempResp : listInfos) {
                                    price = 0;
                                    if (!TextUtils.isEmpty(tempResp.getPrice())) {
                                        price = Double.parseDouble(tempResp
                                                .getPrice());
                                    }
                                    // 计算使用数量
                                    if (!"1".equals(tempResp.getDiscount_type())
                                            && price != 0
                                            && tempResp.getTradenumber() != null) {
                                        // A unit card adds each item's trade number, with no time
                                        // involved.
                                        num += Integer.valueOf(tempResp
                                                .getTradenumber());
                                    }
                                }
                                // 判断余额是否充足
                                if (num > (int) Double.parseDouble(memberCard
                                        .getBalance())) {
                                    // The balance is cut to an int before comparing. For example,
                                    // 2.9 becomes 2, so 3 units count as insufficient.
                                    order.setInSuffBalance(true);
                                } else {
                                    order.setInSuffBalance(false);
                                }
                            }

                            // Sends the shared order field, which startPayment must have filled
                            // first.
                            openPayOrderForm(context, order_detailed);

                        }
                        LogUtil.log("OrderRequest", "OrderRequest请求成功");
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                        LogUtil.log("OrderRequest", "OrderRequest"
                                + apiError.message);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String statusMessage) {
                        LogUtil.log("OrderRequest", "OrderRequest"
                                + statusMessage);
                        DialogUtil.dismissLoading();
                    }
                });
    }

    /**
     * 启动支付界面
     */
    final void openPayOrderForm(Context context, Resp8601104 order_detailed) {
        Intent intent = new Intent(context, PayOrderFormActivity.class);
        // Passed as the obj extra, so CgOrderBadmiton must be a type putExtra accepts, such as
        // Serializable or Parcelable.
        intent.putExtra("obj", order);
        intent.putExtra("order_id", order_detailed.getId());
        intent.putExtra("order_number", order_detailed.getOrder_number());
        intent.putExtra("scenes", 1);
        context.startActivity(intent);
    }
}
