package com.lz.klcy.utils.QRCodeUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A width x height QR code of content (UTF-8). Dark modules take colorBlack, or the matching
     * pixel of blackBitmap (scaled to the code) when one is given; light ones take colorWhite. A
     * logo, when given with logoPercent in (0, 1), is drawn in the centre at that share of the
     * width. Returns null for empty content, a non-positive size or an encoding failure.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, ErrorCorrectionLevel errorCorrection,
                                            int colorBlack, int colorWhite, Bitmap logoBitmap, float logoPercent,
                                            Bitmap blackBitmap) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection != null ? errorCorrection : ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap black = blackBitmap != null ? Bitmap.createScaledBitmap(blackBitmap, width, height, false) : null;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = black != null ? black.getPixel(x, y) : colorBlack;
                } else {
                    pixels[y * width + x] = colorWhite;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logoBitmap != null && logoPercent > 0 && logoPercent < 1) {
            float logoW = width * logoPercent;
            float logoH = logoW * logoBitmap.getHeight() / logoBitmap.getWidth();
            float left = (width - logoW) / 2f;
            float top = (height - logoH) / 2f;
            new Canvas(bitmap).drawBitmap(logoBitmap, null, new RectF(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
