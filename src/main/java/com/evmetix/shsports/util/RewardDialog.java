package com.evmetix.shsports.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmetix.shsports.R;

import java.util.List;

/**
 * Shows the rewards an operation earned. SportsRequests.operateObject creates the shared dialog
 * for its context; its reply fills and shows it, and either button clears it again.
 */
public class RewardDialog extends Dialog {
	public static RewardDialog dialog;

	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private List<?> rewards;
	private int rewardType = 1;

	public RewardDialog(Context context) {
		super(context, R.style.DialogStyle);
		View contentView = getLayoutInflater().inflate(R.layout.dialog_reward, null);
		messageView = (TextView) contentView.findViewById(R.id.reward_message);
		confirmView = (TextView) contentView.findViewById(R.id.reward_confirm);
		cancelView = (TextView) contentView.findViewById(R.id.reward_cancel);
		super.setContentView(contentView);
	}

	public void setRewards(List<?> rewards) {
		this.rewards = rewards;
		showMessage();
	}

	/**
	 * 2 when any reward has get type "2" (it still has to be claimed), else 1.
	 */
	public void setRewardType(int rewardType) {
		this.rewardType = rewardType;
		showMessage();
	}

	private void showMessage() {
		int count = rewards == null ? 0 : rewards.size();
		messageView.setText("恭喜您获得" + count + "份奖励" + (rewardType == 2 ? "，部分奖励需要领取" : ""));
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmView.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}
}
