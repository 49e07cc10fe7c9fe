/*
 * Read-only hot-activity row: each of its five fields has a getter, none has a setter, and all are
 * kept as strings.
 */
package com.evmetix.shsports.entities;

/**
 * A hot activity row (7301017).
 */
public class HotActiList7301017 {

	private String photokey;
	private String state;
	private String status;
	private String title;
	/** 活动的幸运游戏 (刮刮卡) 编号 */
	private String game_id;

	public String getPhotokey() {
		return photokey;
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getGame_id() {
		return game_id;
	}
}
