// Stand-in for the AMap search SDK's DistrictSearchQuery: a district name, adcode or city code to look up, with its level and page.
package com.amap.api.services.district;

public class DistrictSearchQuery {
	final String keywords;
	final String keywordsLevel;
	final int pageNum;

	public DistrictSearchQuery(String keywords, String keywordsLevel, int pageNum) {
		this.keywords = keywords;
		this.keywordsLevel = keywordsLevel;
		this.pageNum = pageNum;
	}
}
