package com.evmetix.shsports.adapter;

import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.widget.ConfirmCallback;
import com.evmetix.shsports.widget.RefundReasonDialog;

class OrderListAdapter$1
  implements ConfirmCallback
{
  final OrderListAdapter adapter;
  private final RefundReasonDialog dialog;
  private final Resp8601104 resp;

  OrderListAdapter$1(OrderListAdapter paramOrderListAdapter, RefundReasonDialog paramRefundReasonDialog, Resp8601104 paramResp8601104)
  {
    this.adapter = paramOrderListAdapter;
    this.dialog = paramRefundReasonDialog;
    this.resp = paramResp8601104;
  }

  /**
   * Receives the chosen refund reason. The dialog closes first, then the reason goes with the
   * order to refundOrder.
   */
  public void onConfirm(String paramString)
  {
    this.dialog.dismiss();
    this.adapter.refundOrder(this.resp, paramString);
  }
}
