/*
 * Holds the MSG_CODE, MSG_TEXT and SESSION_ID read by ResponseParser; AsyncHttpHelper treats
 * msgCode "0" as success.
 */
package app.network;

public class CommonEntity {

	public String msgCode;
	public String msgText;
	public String sessionId;


	@Override
	public String toString() {
		return "CommonEntity [MSG_CODE=" + msgCode + ", MSG_TEXT=" + msgText
				+ ", SESSION=" + sessionId + "]";
	}

}
