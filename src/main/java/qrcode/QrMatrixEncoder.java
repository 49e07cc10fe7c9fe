package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * 二维码矩阵：内容按 hints (如 CHARACTER_SET) 编码为 width x height 的 BitMatrix，true 为黑点。
 */
public class QrMatrixEncoder {

	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
			Map<EncodeHintType, ?> hints) throws WriterException {
		return new QRCodeWriter().encode(contents, format, width, height, hints);
	}
}
