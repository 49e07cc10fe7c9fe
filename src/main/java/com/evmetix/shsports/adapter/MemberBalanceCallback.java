package com.evmetix.shsports.adapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp8601101;
import com.evmetix.shsports.entities.Resp8601104;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Checks the member balance against the booked items for trade types "6" and "7", then opens the
 * pay form.
 */
class MemberBalanceCallback
	implements api.RequestCallback
{

	MemberBalanceCallback(OrderListAdapter orderlistadapter, String s, QueryMemberRelation querymemberrelation, Resp8601104 resp8601104)
	{
		adapter = orderlistadapter;
		tradeType = s;
		relation = querymemberrelation;
		resp = resp8601104;
	}

	public void onError(String s)
	{
		LogUtil.log(adapter.adapterName, (new StringBuilder(String.valueOf(adapter.adapterName))).append(s).toString());
		DialogUtil.dismissLoading();
	}

	public void onFailure(api.ApiError requesterror)
	{
		LogUtil.log(adapter.adapterName, (new StringBuilder(String.valueOf(adapter.adapterName))).append(requesterror.message).toString());
		DialogUtil.dismissLoading();
	}

	public void onSuccess(String s)
	{
		JSONArray jsonarray = api.JsonParser.parseArray(s);
		// An empty or null result opens no pay form; it only logs and dismisses progress.
		if (jsonarray != null && jsonarray.length() > 0)
		{
			Gson gson = new Gson();
			Type type = new OrderItemListType().getType();
			List list = (List)gson.fromJson(jsonarray.toString(), type);
			// Type "6" skips items with discount type "1", zero or no price or no tradenumber. Each
			// other item adds (endtime - starttime) / 10000 × tradenumber, e.g. (100000 - 80000) /
			// 10000 × 3 = 6.0.
			if ("6".equals(tradeType))
			{
				double d = 0.0D;
				double d1 = 0.0D;
				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					Resp8601101 resp8601101 = (Resp8601101)iterator.next();
					if (!TextUtils.isEmpty(resp8601101.getPrice()))
						d1 = Double.parseDouble(resp8601101.getPrice());
					else
						d1 = 0.0D;
					if ("1".equals(resp8601101.getDiscount_type()) || d1 == 0.0D || resp8601101.getTradenumber() == null)
						continue;
					double d2 = (Double.parseDouble(resp8601101.getEndtime()) - Double.parseDouble(resp8601101.getStarttime())) / 10000D;
					d += d2 * (double)Integer.valueOf(resp8601101.getTradenumber()).intValue();
				}

				// Exceeding the balance marks it insufficient; an exact match does not.
				if (d > Double.parseDouble(relation.getBalance()))
					adapter.order.setInSuffBalance(true);
				else
					adapter.order.setInSuffBalance(false);
			} else
			if ("7".equals(tradeType))
			{
				// Type "7" sums tradenumber over the same non-skipped items.
				double d3 = 0.0D;
				int i = 0;
				Iterator iterator1 = list.iterator();
				do
				{
					if (!iterator1.hasNext())
						break;
					Resp8601101 resp8601101_1 = (Resp8601101)iterator1.next();
					if (!TextUtils.isEmpty(resp8601101_1.getPrice()))
						d3 = Double.parseDouble(resp8601101_1.getPrice());
					else
						d3 = 0.0D;
					if (!"1".equals(resp8601101_1.getDiscount_type()) && d3 != 0.0D && resp8601101_1.getTradenumber() != null)
						i += Integer.valueOf(resp8601101_1.getTradenumber()).intValue();
				} while (true);
				// The balance is truncated to int, so "4.9" allows 4 items and 5 is insufficient.
				if (i > (int)Double.parseDouble(relation.getBalance()))
					adapter.order.setInSuffBalance(true);
				else
					adapter.order.setInSuffBalance(false);
			}
			// Other trade types open the pay form with the flag unchanged.
			adapter.startPayOrderForm(resp);
		}
		LogUtil.log(adapter.adapterName, (new StringBuilder(String.valueOf(adapter.adapterName))).append("请求成功").toString());
		DialogUtil.dismissLoading();
	}

	final OrderListAdapter adapter;
	private final QueryMemberRelation relation;
	private final Resp8601104 resp;
	private final String tradeType;

	/**
	 * Subclassing keeps List<Resp8601101> at runtime for Gson deserialization.
	 */
	static class OrderItemListType extends TypeToken<List<Resp8601101>> {
	}
}
