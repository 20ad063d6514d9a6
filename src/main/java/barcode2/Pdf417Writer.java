/*
 * Renders text as a PDF417 barcode. encode() applies optional hints to a zxing PDF417 encoder.
 * encodeMatrix() then generates the module grid, rotates it to the requested orientation and
 * scales it by a whole factor to fit. toBitMatrix() copies the result into a BitMatrix with a
 * quiet zone on every side.
 */
package barcode2;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class Pdf417Writer implements Writer {

	/**
	 * Adds quietZone pixels on each side and writes input rows bottom-up. For example, 2 rows with
	 * quietZone 30 give a height of 62, with rows 0 and 1 placed at y 31 and 30.
	 */
	private static BitMatrix toBitMatrix(byte[][] input, int quietZone) {
		BitMatrix borderedMatrix = new BitMatrix(input[0].length + quietZone * 2, input.length + quietZone * 2);
		borderedMatrix.clear();
		int row = borderedMatrix.getHeight() - quietZone - 1;
		for (int i = 0; i < input.length; i++, row--) {
			byte[] inputRow = input[i];
			for (int col = 0; col < input[0].length; col++) {
				if (inputRow[col] == 1) {
					borderedMatrix.set(col + quietZone, row);
				}
			}
		}
		return borderedMatrix;
	}

	private static BitMatrix encodeMatrix(PDF417 encoder, String
			contents, int minErrorCorrectionLevel, int width, int height, int margin) throws WriterException {
		//1. step Generate barcodematrix
		encoder.generateBarcodeLogic(contents, minErrorCorrectionLevel);
		byte[][] barcodeMatrix = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);


		//2. step Scale barcodeMatrix
		boolean autoRotate = height > width;
		boolean rotated = false;
		// Rotates when the wanted orientation (taller than wide) differs from the matrix's own.
		// For example, width 200 and height 100 with a 20-row by 100-column matrix make both sides
		// false, so there is no rotation.
		if (autoRotate != barcodeMatrix[0].length < barcodeMatrix.length) {
			barcodeMatrix = rotate(barcodeMatrix);
			rotated = true;
		}

		// The scale is the smaller whole-number fit of the two axes. A 20 by 100 matrix fitted
		// into 400 by 100 gives scaleX 4 and scaleY 5, so the scale is 4 and the matrix is
		// regenerated at (4, 16) as 80 rows by 400 columns.
		int scaleX = width / barcodeMatrix[0].length;
		int scaleY = height / barcodeMatrix.length;
		int scale;
		if (scaleX >= scaleY) {
			scale = scaleY;
		} else {
			scale = scaleX;
		}

		// A scale of 1, or 0 when the target is smaller than the base matrix, keeps the base
		// matrix, so the output can exceed width by height.
		if (scale > 1) {
			// Regenerated from the encoder, so the earlier rotation of the base copy has to be
			// repeated.
			byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
			if (rotated) {
				scaledMatrix = rotate(scaledMatrix);
			}
			return toBitMatrix(scaledMatrix, margin);
		}

		//3. step Add free margin
		return toBitMatrix(barcodeMatrix, margin);
	}

	/**
	 * Turns the grid a quarter turn clockwise: element [i][j] moves to [j][rows - 1 - i], so a 2
	 * by 3 input becomes 3 by 2.
	 */
	private static byte[][] rotate(byte[][] array) {
		byte[][] temp = new byte[array[0].length][array.length];
		for (int ii = 0; ii < array.length; ii++) {
			final int inverseii = array.length - ii - 1;
			for (int jj = 0; jj < array[0].length; jj++) {
				final byte pixel = array[ii][jj];
				temp[jj][inverseii] = pixel;
			}
		}
		return temp;
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws
			WriterException {

		if (format != BarcodeFormat.PDF_417) {
			throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
		}

		PDF417 encoder = new PDF417();
		// The margin is added in output pixels after scaling. Hints can replace it and the error
		// correction level.
		int margin = 30;
		int errorCorrectionLevel = 2;

		// Values are read through toString(), so string forms also work. A bad number, an unknown
		// Compaction name or charset, or a non-Dimensions value throws.
		if (hints != null) {
			if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
				encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
			}
			if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
				encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
			}
			if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
				Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
				encoder.setDimensions(dimensions.getMinCols(), dimensions.getMinRows(), dimensions.getMaxCols(), dimensions.getMaxRows());
			}
			if (hints.containsKey(EncodeHintType.MARGIN)) {
				margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
			}
			if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
				errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
			}
			if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
				Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
				encoder.setEncoding(encoding);
			}

		}

		return encodeMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);

	}
}
