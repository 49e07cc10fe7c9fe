package com.evmetix.shsports.entities;

/**
 * A reply code ("0000" means accepted) and its message.
 */
public class Resp {

	private String error_code;
	private String message;

	public String getError_code() {
		return error_code;
	}

	public String getMessage() {
		return message;
	}
}
