/*
 * Defines the four QR error correction levels, each holding the two-bit code that getBits returns.
 */
package com.google.zxing.qrcode.errorcorrection;

public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // Levels ordered by their two-bit code
  private static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }
}
