package com.evmetix.shsports.adapter;

import android.content.DialogInterface;

import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.UmsEventIds;
import com.wbtech.ums.UmsAgent;

class OrderListAdapter$3
  implements DialogInterface.OnClickListener
{
  final OrderListAdapter adapter;
  private final Resp8601104 resp;

  OrderListAdapter$3(OrderListAdapter paramOrderListAdapter, Resp8601104 paramResp8601104)
  {
    this.adapter = paramOrderListAdapter;
    this.resp = paramResp8601104;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only trade types "7" and "8" record an analytics event. Any other type cancels without one.
    if ("7".equals(this.resp.getTradetype()))
      UmsAgent.a(this.adapter.activity, UmsEventIds.EVENT_CANCEL_ORDER_TYPE_7);
    else if ("8".equals(this.resp.getTradetype()))
      UmsAgent.a(this.adapter.activity, UmsEventIds.EVENT_CANCEL_ORDER_TYPE_8);
    this.adapter.cancelOrder(this.resp);
    // The shared dialog closes only after cancelOrder has been called.
    this.adapter.dialog.dismiss();
  }
}
