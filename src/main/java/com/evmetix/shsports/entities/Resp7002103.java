package com.evmetix.shsports.entities;

/**
 * A file (banner) row (7002103); a banner may link to a page (link_url).
 */
public class Resp7002103 {

	private String file_url;
	private String link_url;

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getLink_url() {
		return link_url;
	}
}
