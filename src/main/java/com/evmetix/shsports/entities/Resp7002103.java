package com.evmetix.shsports.entities;

/**
 * A file (banner) row (7002103).
 */
public class Resp7002103 {

	private String file_url;

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
}
