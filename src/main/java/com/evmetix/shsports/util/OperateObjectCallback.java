/*
 * Forwards the raw response to an optional listener, then parses it as a JSON array of rewards,
 * appends them to the list given at construction and shows the shared reward dialog with it.
 */
package com.evmetix.shsports.util;

import com.google.gson.Gson;
import com.evmetix.shsports.entities.Reward7301207;

import java.util.List;

import org.json.JSONArray;

/**
 * 解析奖励列表并显示奖励对话框
 */
class OperateObjectCallback implements api.RequestCallback {

	/**
	 * 结果回调
	 */
	private final RequestListener listener;
	
	/**
	 * 奖励列表
	 */
	private final List rewards;

	OperateObjectCallback(RequestListener requestlistener, List list) {
		listener = requestlistener;
		rewards = list;
	}

	@Override
	public void onSuccess(String s) {
		// The listener runs before the rewards are parsed, so it sees the response before the
		// dialog is set up.
		if (listener != null) {
			listener.onSuccess(s);
		}

		JSONArray jsonarray = api.JsonParser.parseArray(s);
		if (jsonarray != null && jsonarray.length() > 0) {
			try {
				// Type stays 1 unless any reward has get_type "2": types 1, 2, 1 give 2.
				int rewardType = 1;
				int i = 0;
				while (i < jsonarray.length())	 {
					
					Reward7301207 reward = (new Gson())
							.fromJson(jsonarray.get(i).toString(), Reward7301207.class);
					rewards.add(reward);
					if ("2".equals(reward.getGet_type()))
						rewardType = 2;
					
					i++;
				}
				RewardDialog.dialog.setRewards(rewards);
				RewardDialog.dialog.setRewardType(rewardType);
				RewardDialog.dialog.setConfirmListener(new RewardDialogConfirmListener(this));
				
				RewardDialog.dialog.setCancelListener(new RewardDialogCancelListener(this));
				
				if (RewardDialog.dialog != null) {
					RewardDialog.dialog.show();
				}
			} catch (Exception exception) {
				// A reward that fails to parse ends the loop; rewards already added stay in the
				// list and the dialog is not shown.
				exception.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(api.ApiError apierror) {
		if (listener != null) {
			listener.onFailure(apierror.message);
		}
	}

	@Override
	public void onError(String s) {
		if (listener != null) {
			listener.onError(s);
		}
	}
	
}
