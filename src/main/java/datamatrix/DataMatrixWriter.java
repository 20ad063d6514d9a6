/*
 * Encodes a string as an ECC 200 Data Matrix symbol and renders it into a BitMatrix of the
 * requested pixel size. encode checks the input and reads optional shape and size hints. It then
 * uses ZXing's encoder classes to compact the text into codewords, pick a symbol size, append
 * error correction and place the modules. buildBitMatrix adds the border patterns around each data
 * region, and scaleMatrix enlarges and centres the result.
 */
package datamatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * This object renders a Data Matrix code as a BitMatrix.
 */
public final class DataMatrixWriter implements Writer {

  // 1 = black, 0 = white
  private static BitMatrix scaleMatrix(ByteMatrix matrix,
                                int pixelsW, int pixelsH) {
    // Center the source matrix in the requested area, scaled by a whole multiple
    int matrixWidth = matrix.getWidth(), matrixHeight = matrix.getHeight();
    // Requests smaller than the symbol are raised to its size. A 10x10 symbol requested at 35x25
    // gets multiple min(3, 2) = 2, left padding (35-20)/2 = 7 and top padding (25-20)/2 = 2.
    int outputWidth = Math.max(pixelsW, matrixWidth);
    int outputHeight = Math.max(pixelsH, matrixHeight);

    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output;

    // If either requested dimension is too small, the output is exactly the symbol size with no
    // padding; multiple is then 1, because one output dimension equals the symbol's.
    if (pixelsH < matrixHeight || pixelsW < matrixWidth) {
       output = new BitMatrix(matrixWidth, matrixHeight);
      leftPadding = 0;
      topPadding = 0;
    } else {
      output = new BitMatrix(pixelsW, pixelsH);
    }
    output.clear();

    int y = topPadding;
    int x;
    for (int inputY = 0; inputY < matrixHeight; inputY++) {
      x = leftPadding;

      for (int inputX = 0; inputX < matrixWidth; inputX++) {
        if (matrix.get(inputX, inputY) == 1) {
          // Each dark module fills a multiple-by-multiple square; light modules stay clear.
          output.setRegion(x, y, multiple, multiple);
        }
        x += multiple;
      }
      y += multiple;
    }

    return output;
  }

  private static BitMatrix buildBitMatrix(DefaultPlacement placement,
                                   SymbolInfo symbolInfo,
                                   int pixelsW,
                                   int pixelsH) {

    // These data sizes exclude the borders, while the ByteMatrix has the full symbol size, which
    // adds two border modules per data region in each direction; matrixX and matrixY therefore run
    // ahead of x and y.
    int symbolWidth = symbolInfo.getSymbolDataWidth();
    int symbolHeight = symbolInfo.getSymbolDataHeight();
    ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    int matrixY = 0;

    for (int y = 0; y < symbolHeight; y++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX;
      // A new data region starts on this row, so its top border row is written before its data.
      if ((y % symbolInfo.matrixHeight) == 0) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      // Along one data row, a solid column goes before the first column of each region and an
      // alternating column after its last, dark on even rows.
      for (int x = 0; x < symbolWidth; x++) {
        // Fill the left edge with full 1
        if ((x % symbolInfo.matrixWidth) == 0) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.set(matrixX, matrixY, placement.getBit(x, y));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
          matrix.set(matrixX, matrixY, (y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }

    return scaleMatrix(matrix, pixelsW, pixelsH);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                          Map<EncodeHintType, ?> hints) {
    // Zero width or height is accepted and yields the symbol at one pixel per module.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + width + 'x' + height);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    if (hints != null) {
      // Hint values are cast directly, so a hint of the wrong type throws ClassCastException;
      // hints that are absent keep the unconstrained defaults.
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    }

    //1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // The symbol size follows from the encoded codeword count and the same shape and size limits
    // used for encoding.
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

    //2. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    //3. step: Module placement in Matrix
    DefaultPlacement placement = new DefaultPlacement(codewords,
        symbolInfo.getSymbolDataWidth(),
        symbolInfo.getSymbolDataHeight());
    // place must run before buildBitMatrix reads bits from the placement.
    placement.place();

    //4. step: low-level encoding
    return buildBitMatrix(placement, symbolInfo, width, height);
  }
}
