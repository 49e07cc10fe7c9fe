package api;

/**
 * 服务端返回的错误：MSG_CODE 与 MSG_TEXT。
 */
public class ApiError {

	/** MSG_TEXT */
	public String message;
	/** MSG_CODE */
	public String code;

	@Override
	public String toString() {
		return message;
	}
}
