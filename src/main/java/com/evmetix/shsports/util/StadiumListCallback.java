package com.evmetix.shsports.util;

import com.evmetix.shsports.entities.StadiumEntity;

import java.util.List;

/**
 * The list is delivered on success and a message on error.
 */
public interface StadiumListCallback {

	/**
	 * 执行成功
	 * 
	 * @param stadiumList
	 *            结果数据
	 */
	public void onStadiumListLoaded(List<StadiumEntity> stadiumList);

	/**
	 * 请求错误
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public void onError(String errorMessage);
}
