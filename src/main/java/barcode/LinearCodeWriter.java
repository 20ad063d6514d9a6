/*
 * Turns text into a one-row barcode image for ZXing. Subclasses supply the module pattern through
 * encodeBits, and encode checks the inputs, picks the side margin and scales the pattern into a
 * BitMatrix. fillRuns is a helper for subclasses that build the pattern from alternating bar and
 * space widths.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class LinearCodeWriter implements Writer {

    /**
     * Writes alternating runs of the given lengths into output, starting at position.
     *
     * @return the total number of cells written
     */
    protected static int fillRuns(boolean[] output, int position, int[] runs, boolean startState) {
        // Each run flips the state, so runs {2,1,3} starting true write TT F TTT and return 6;
        // output must have room for position plus the sum of runs, or an index error is thrown.
        boolean state = startState;
        int totalLength = 0;

        for (int run : runs) {
            for (int i = 0; i < run; i++) {
                output[position++] = state;
            }

            totalLength += run;
            state = !state;
        }

        return totalLength;
    }

    // Scales the code horizontally to the requested width and centers it.
    private static BitMatrix getBitmatrix(boolean[] input, int width, int height, int margin) {
        int inputWidth = input.length;
        // Example: 50 cells, margin 10, width 200 gives outputWidth max(200,60)=200, multiple
        // 200/60=3, leftPadding (200-150)/2=25.
        int outputWidth = Math.max(width, inputWidth + margin);
        int outputHeight = Math.max(1, height);
        // Integer division gives every module the same whole number of pixels; leftover pixels
        // become padding split between both sides.
        int multiple = outputWidth / (inputWidth + margin);

        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
            if (input[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (width >= 0 && height >= 0) {
            int sidesMargin = getDefaultMargin();
            if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
                // A margin hint replaces the default; it is parsed from its string form, so a
                // non-numeric hint throws NumberFormatException.
                sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }

            boolean[] code = encodeBits(contents);
            return getBitmatrix(code, width, height, sidesMargin);
        } else {
            throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + "x" + height);
        }
    }

    public abstract boolean[] encodeBits(String contents);

    public int getDefaultMargin() {
        return 10;
    }

}
