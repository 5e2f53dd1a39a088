package com.teltalio.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;

/**
 * 二维码生成工具
 */
public class QRCodeUtil {

    /**
     * Text to create a QR code whose length is width and height.
     *
     * @param text   The information into the QR code
     * @param width  The width of the QR code
     * @param height The height of the QR code
     * @return A QR code image
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String text, int width, int height) {
        // Defaults are UTF-8, error correction H, margin 2, and black on white.
        return createQRCodeBitmap(text, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }


    /**
     * Text to create a QR code whose length is width and height.
     *
     * @param text            The information into the QR code
     * @param width           The width of the QR code
     * @param height          The height of the QR code
     * @param character_set   The character set of the QR code
     * @param error_correction The error correction level of the QR code
     * @param margin          The margin size of the QR code
     * @param color_black     The color of the black block in the QR code
     * @param color_white     The color of the white block in the QR code
     * @return A QR code image
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String text, int width, int height,
                                            @Nullable String character_set,
                                            @Nullable String error_correction,
                                            @Nullable String margin,
                                            @ColorInt int color_black,
                                            @ColorInt int color_white) {
        // Text is empty, return null
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Width and height must be greater than 0
        if (width <= 0 || height <= 0) {
            return null;
        }

        try {
            // Set the QR code parameters
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Specify the character set of the QR code
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // Specify the error correction level of the QR code
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            // Specify the blank margins of the QR code
            if (!TextUtils.isEmpty(margin)) {
                // The margin is the quiet zone in modules, so "2" gives a border two modules wide.
                hst.put(EncodeHintType.MARGIN, margin);
            }
            // Open source API for image generation
            QRCodeWriter writer = new QRCodeWriter();
            // Converting strings to 0,1 strings, using 2D arrays in QR codes to represent
            // the image
            BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hst);

            // Use the 2-bit array to generate a QR code image (equivalent to a QR code scaled)
            // Returns an array of image information 0 and 1
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (martix.get(x, y)) {
                        // Every pixel is written, so the background is opaque color_white rather
                        // than transparent.
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            // Generate code
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // It should be noted that the third argument is the stride,
            // do not write other incorrect values
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
