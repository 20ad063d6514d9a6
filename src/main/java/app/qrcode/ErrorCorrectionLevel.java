package app.qrcode;

public enum ErrorCorrectionLevel {

  /**
   * BY_BITS is ordered by these values, so BY_BITS[level.getBits()] is that level again.
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // lookup table associating indicator bits with an ErrorCorrectionLevel
  private static final ErrorCorrectionLevel[] BY_BITS = {M, L, H, Q};

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  /**
   *
   * @return int containing the two bits encoding this ErrorCorrectionLevel
   */
  public int getBits() {
    return bits;
  }
}
