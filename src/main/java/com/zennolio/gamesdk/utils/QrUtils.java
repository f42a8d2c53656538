/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix, copies it into a pixel array and wraps
 * that in a bitmap.
 */
package com.zennolio.gamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrUtils {
    /** A size by size QR code of the text; null when it can't be made. */
    public static Bitmap createQRImage(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Pixels are row-major: with size 200, module (x 3, y 2) lands at index 2 * 200 + 3 =
            // 403, black when set.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // For a size below 1, the encoder or Bitmap.createBitmap throws
            // IllegalArgumentException, which also ends here.
            return null;
        }
    }
}
