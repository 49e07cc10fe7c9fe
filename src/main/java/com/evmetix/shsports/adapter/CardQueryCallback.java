/*
 * Handles the reply to a renewal-price query for one member card. A JSON array of price options is
 * parsed into Resp8401006 items, which go to the adapter's purchase dialog. Failure and error both
 * log and show a toast. The loading dialog is dismissed on every path.
 */
package com.evmetix.shsports.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.entities.Resp8401104;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;

import java.util.ArrayList;
import java.util.List;

import api.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

class CardQueryCallback implements RequestListener {
	private final MemberCardAdapter adapter;
	private final Resp8401104 card;


	CardQueryCallback(MemberCardAdapter adapter, Resp8401104 card) {
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onSuccess(String result) {
		Gson gson = new Gson();
		DialogUtil.dismissLoading();
		List<Resp8401006> renewallist = new ArrayList<Resp8401006>();
		// This adapter is stored on the MemberCardAdapter and is built on the same list instance
		// that the loop below fills.
		adapter.priceAdapter = new CardPriceAdapter(adapter.context, renewallist);
		if (result != null) {
			JSONArray array = JsonParser.parseArray(result);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					try {
						Resp8401006 model = gson.fromJson(array.get(i)
								.toString(), Resp8401006.class);
						renewallist.add(model);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// This is reached even on a null or empty reply, and then the dialog gets an empty list.
		adapter.showPurchaseDialog(card, renewallist, adapter.priceAdapter);
	}

	@Override
	public void onFailure(String error) {
		DialogUtil.dismissLoading();
		LogUtil.log("MyCardAdapter", error);
		DialogUtil.showToast(adapter.context.getApplicationContext(), "查询会员卡信息失败！");
	}

	@Override
	public void onError(String errorMsg) {
		DialogUtil.dismissLoading();
		LogUtil.log("MyCardAdapter", errorMsg);
		DialogUtil.showToast(adapter.context.getApplicationContext(), "查询会员卡信息失败！");
	}
}
