package com.evmetix.shsports.adapter;

import com.google.gson.Gson;
import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;

import org.json.JSONArray;

/**
 * Uses the member-relation lookup to set member and balance flags on the order, then opens the pay
 * form.
 */
class OrderListAdapter$6
  implements RequestListener
{
  final OrderListAdapter adapter;
  private final Resp8601104 resp;

  OrderListAdapter$6(OrderListAdapter paramOrderListAdapter, Resp8601104 paramResp8601104)
  {
    this.adapter = paramOrderListAdapter;
    this.resp = paramResp8601104;
  }

  public void onError(String paramString)
  {
    DialogUtil.dismissLoading();
    LogUtil.log("ERROR", "请求错误" + paramString);
    DialogUtil.showLoading(this.adapter.activity, "正在跳转，请稍等", true);
    DialogUtil.dismissLoading();
  }

  public void onFailure(String paramString)
  {
    DialogUtil.dismissLoading();
    LogUtil.log("Failed", "请求失败" + paramString);
    DialogUtil.dismissLoading();
  }

  public void onSuccess(String paramString)
  {
    DialogUtil.dismissLoading();
    Gson localGson = new Gson();
    if (paramString != null)
    {
      JSONArray localJSONArray = api.JsonParser.parseArray(paramString);
      // No relation row means the payer is not a member, and the balance counts as sufficient.
      if ((localJSONArray == null) || (localJSONArray.length() == 0))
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
          QueryMemberRelation localQueryMemberRelation = (QueryMemberRelation)localGson.fromJson(localJSONArray.get(0).toString(), QueryMemberRelation.class);
          String str = localQueryMemberRelation.getMembercard_type();
          this.adapter.order.setMemberCardType(str);
          // For card types "1" and "12", the balance is compared with the order amount. Balance 50
          // against amount 80 is insufficient; an equal balance is sufficient.
          if (("1".equals(str)) || ("12".equals(str)))
          {
            double d1 = Double.parseDouble(localQueryMemberRelation.getBalance());
            double d2 = Double.parseDouble(this.resp.getOrderamount());
            if (d1 < d2)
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
          else if (("7".equals(str)) || ("6".equals(str)))
          {
            // Types "7" and "6" go to handleMemberRelation instead of opening the pay form here.
            this.adapter.handleMemberRelation(localQueryMemberRelation, this.resp);
          }
          else
          {
            this.adapter.order.setInSuffBalance(false);
            this.adapter.startPayOrderForm(this.resp);
          }
        }
        catch (Exception localException)
        {
          // A parse error, such as a non-numeric balance, prints the trace and opens no pay form.
          localException.printStackTrace();
        }
      }
    }
  }
}
