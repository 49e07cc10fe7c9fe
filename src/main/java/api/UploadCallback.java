package api;

import java.util.List;

/**
 * 图片上传结果，在主线程回调。
 */
public interface UploadCallback {

	/**
	 * @param keys
	 *            上传成功的文件在 OSS 上的 key
	 * @param failedPaths
	 *            上传失败的本地路径
	 */
	public void onUploaded(List<String> keys, List<String> failedPaths);
}
