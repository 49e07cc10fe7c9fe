package com.evmetix.shsports.adapter;

import android.content.DialogInterface;

class OrderListAdapter$2
  implements DialogInterface.OnClickListener
{
  final OrderListAdapter adapter;

  OrderListAdapter$2(OrderListAdapter paramOrderListAdapter)
  {
    this.adapter = paramOrderListAdapter;
  }

  /**
   * Negative button: closes the adapter's shared dialog and leaves the order untouched.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.adapter.dialog.dismiss();
  }
}
