/*
 * Checks whether a member's balance covers the items of an order, then opens the pay order form.
 * On success the result is parsed into a JSON array and turned by Gson into item objects. For
 * trade type "6" a time-based total is summed, and for "7" a count of items. A total above the
 * relation's balance sets the order's insufficient-balance flag. Every callback path ends by
 * dismissing the loading dialog.
 */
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

class MemberBalanceCallback
	implements api.RequestCallback
{

	/**
	 * Keeps the adapter whose order gets the flag, the trade type that picks the rule, the
	 * relation that supplies the balance, and the response handed on to the pay form.
	 */
	MemberBalanceCallback(OrderListAdapter adapter, String tradeType, QueryMemberRelation relation, Resp8601104 resp)
	{
		this.adapter = adapter;
		this.tradeType = tradeType;
		this.relation = relation;
		this.resp = resp;
	}

	public void onError(String errorMsg)
	{
		LogUtil.log(adapter.adapterName, adapter.adapterName + errorMsg);
		DialogUtil.dismissLoading();
	}

	public void onFailure(api.ApiError error)
	{
		LogUtil.log(adapter.adapterName, adapter.adapterName + error.message);
		DialogUtil.dismissLoading();
	}

	public void onSuccess(String result)
	{
		// A null or empty array skips both the balance check and the pay form, but the log and
		// dismissal below still run.
		JSONArray jsonarray = api.JsonParser.parseArray(result);
		if (jsonarray != null && jsonarray.length() > 0)
		{
			Gson gson = new Gson();
			// The TypeToken subclass keeps the generic List<Resp8601101> type, so Gson can build
			// typed elements at runtime.
			Type type = new OrderItemListType().getType();
			List<Resp8601101> items = gson.fromJson(jsonarray.toString(), type);
			// Type "6" skips items with discount type "1", zero or no price or no tradenumber. Each
			// other item adds (endtime - starttime) / 10000 × tradenumber, e.g. (100000 - 80000) /
			// 10000 × 3 = 6.0.
			if ("6".equals(tradeType))
			{
				double hours = 0.0D;
				double price = 0.0D;
				for (Iterator<Resp8601101> iterator = items.iterator(); iterator.hasNext();)
				{
					Resp8601101 item = iterator.next();
					if (!TextUtils.isEmpty(item.getPrice()))
						price = Double.parseDouble(item.getPrice());
					else
						price = 0.0D;
					if ("1".equals(item.getDiscount_type()) || price == 0.0D || item.getTradenumber() == null)
						continue;
					double duration = (Double.parseDouble(item.getEndtime()) - Double.parseDouble(item.getStarttime())) / 10000D;
					hours += duration * Integer.valueOf(item.getTradenumber());
				}

				// A total equal to the balance counts as enough, so 6.0 against a balance of "6"
				// clears the flag.
				if (hours > Double.parseDouble(relation.getBalance()))
					adapter.order.setInSuffBalance(true);
				else
					adapter.order.setInSuffBalance(false);
			} else
			if ("7".equals(tradeType))
			{
				double price = 0.0D;
				int count = 0;
				Iterator<Resp8601101> iterator1 = items.iterator();
				do
				{
					if (!iterator1.hasNext())
						break;
					Resp8601101 item = iterator1.next();
					if (!TextUtils.isEmpty(item.getPrice()))
						price = Double.parseDouble(item.getPrice());
					else
						price = 0.0D;
					// Uses the same skip rule as type "6", but adds the raw tradenumber with no
					// time factor.
					if (!"1".equals(item.getDiscount_type()) && price != 0.0D && item.getTradenumber() != null)
						count += Integer.valueOf(item.getTradenumber());
				} while (true);
				// The balance is cut to an int first, so "4.9" becomes 4 and a count of 5 is
				// flagged as insufficient.
				if (count > (int)Double.parseDouble(relation.getBalance()))
					adapter.order.setInSuffBalance(true);
				else
					adapter.order.setInSuffBalance(false);
			}
			// Also runs for trade types other than "6" and "7", which leave the flag unchanged.
			adapter.startPayOrderForm(resp);
		}
		LogUtil.log(adapter.adapterName, adapter.adapterName + "请求成功");
		DialogUtil.dismissLoading();
	}

	final OrderListAdapter adapter;
	private final QueryMemberRelation relation;
	private final Resp8601104 resp;
	private final String tradeType;

	static class OrderItemListType extends TypeToken<List<Resp8601101>> {
	}
}
