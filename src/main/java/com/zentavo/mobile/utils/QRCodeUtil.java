/*
 * Encodes text as a black-and-white QR code bitmap with ZXing and can stamp a logo over its
 * centre. The highest error-correction level lets scanners recover the modules hidden under the
 * logo.
 */
package com.zentavo.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A width x height QR code of content, with logo drawn in its centre at a fifth of its size.
     * Null when content cannot be encoded (e.g. it is empty).
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, Drawable logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Keeps a quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so the pixel at (x, y) sits at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap made from a pixel array is immutable, and a Canvas can draw only on a
                // mutable copy.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // For a 500x500 code the logo is 100x100, with bounds (200, 200, 300, 300).
                int logoWidth = width / 5;
                int logoHeight = height / 5;
                logo.setBounds((width - logoWidth) / 2, (height - logoHeight) / 2,
                        (width + logoWidth) / 2, (height + logoHeight) / 2);
                logo.draw(new Canvas(bitmap));
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure to encode or to build the bitmap gives null, so callers must check the
            // result.
            return null;
        }
    }
}
