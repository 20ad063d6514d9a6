package qrcode;

import com.google.zxing.qrcode.encoder.ByteMatrix;

// Penalty scores and mask bits used when choosing a data mask for a QR matrix.
final class QrMaskEvaluator {

    static int computePenalty(ByteMatrix matrix) {
        return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
    }

    // Runs of five or more equal cells in a row (or column) score 3 plus the excess length.
    private static int countRunPenalty(ByteMatrix matrix, boolean horizontal) {
        final int outer = horizontal ? matrix.getHeight() : matrix.getWidth();
        final int inner = horizontal ? matrix.getWidth() : matrix.getHeight();
        final byte[][] array = matrix.getArray();
        int penalty = 0;
        for (int i = 0; i < outer; i++) {
            byte lastBit = (byte) -1;
            int runLength = 0;
            for (int j = 0; j < inner; j++) {
                final byte bit = horizontal ? array[i][j] : array[j][i];
                if (bit == lastBit) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        penalty += 3 + (runLength - 5);
                    }
                    lastBit = bit;
                    runLength = 1;
                }
            }
            if (runLength >= 5) {
                penalty += 3 + (runLength - 5);
            }
        }
        return penalty;
    }

    // Every 2x2 block of equal cells scores 3.
    static int countBlockPenalty(ByteMatrix matrix) {
        final byte[][] array = matrix.getArray();
        final int outer = matrix.getWidth();
        final int inner = matrix.getHeight();
        int penalty = 0;
        for (int i = 0; i < inner - 1; i++) {
            final byte[] arrayi = array[i];
            for (int j = 0; j < outer - 1; j++) {
                final byte value = arrayi[j];
                if ((value == arrayi[j + 1]) && (value == array[i + 1][j])
                        && (value == array[i + 1][j + 1])) {
                    penalty++;
                }
            }
        }
        return 3 * penalty;
    }

    // A 1:1:3:1:1 pattern with four light cells on either side scores 40, horizontally and vertically.
    static int countFinderPenalty(ByteMatrix matrix) {
        final byte[][] array = matrix.getArray();
        final int outer = matrix.getWidth();
        final int inner = matrix.getHeight();
        int penalty = 0;
        for (int i = 0; i < inner; i++) {
            for (int j = 0; j < outer; j++) {
                byte[] arrayi = array[i];
                if ((j + 6 < outer) && (arrayi[j] == 1) && (arrayi[j + 1] == 0) && (arrayi[j + 2] == 1)
                        && (arrayi[j + 3] == 1) && (arrayi[j + 4] == 1) && (arrayi[j + 5] == 0)
                        && (arrayi[j + 6] == 1) && (isClearRun(arrayi, j - 4, j) || isClearRun(arrayi, j + 7, j + 11))) {
                    penalty++;
                }
                if ((i + 6 < inner) && (array[i][j] == 1) && (array[i + 1][j] == 0)
                        && (array[i + 2][j] == 1) && (array[i + 3][j] == 1)
                        && (array[i + 4][j] == 1) && (array[i + 5][j] == 0)
                        && (array[i + 6][j] == 1) && (isClearColumnRun(array, j, i - 4, i) || isClearColumnRun(array, j, i + 7, i + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    // Scores 10 for every 5% the share of dark cells deviates from 50%.
    static int countBalancePenalty(ByteMatrix matrix) {
        final byte[][] array = matrix.getArray();
        final int outer = matrix.getWidth();
        final int inner = matrix.getHeight();
        int numberOfDarkCells = 0;
        for (int i = 0; i < inner; i++) {
            final byte[] arrayi = array[i];
            for (int j = 0; j < outer; j++) {
                if (arrayi[j] == 1) {
                    numberOfDarkCells++;
                }
            }
        }
        final int numberOfCells = matrix.getHeight() * matrix.getWidth();
        return 10 * (Math.abs((numberOfDarkCells << 1) - numberOfCells) * 10 / numberOfCells);
    }

    static boolean isMasked(int maskPattern, int x, int y) {
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = ((y + x) & 0x01);
                break;
            case 1:
                intermediate = y & 0x01;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = ((y / 2) + (x / 3)) & 0x01;
                break;
            case 5:
                final int temp = y * x;
                intermediate = (temp & 0x01) + (temp % 3);
                break;
            case 6:
                final int temp1 = y * x;
                intermediate = (((temp1 & 0x01) + (temp1 % 3)) & 0x01);
                break;
            case 7:
                final int temp2 = y * x % 3;
                intermediate = ((y + x & 0x01) + temp2) & 0x01;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    private static boolean isClearRun(byte[] bits, int from, int to) {
        int start = Math.max(from, 0);
        final int end = Math.min(to, bits.length);
        for (; start < end; start++) {
            if (bits[start] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean isClearColumnRun(byte[][] matrix, int column, int from, int to) {
        int start = Math.max(from, 0);
        final int end = Math.min(to, matrix.length);
        for (; start < end; start++) {
            if (matrix[start][column] == 1) {
                return false;
            }
        }
        return true;
    }

}
