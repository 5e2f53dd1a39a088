package com.teltalio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCUtil {
    /**
     * The bitmap takes the matrix size, which can differ from QR_WIDTH x QR_HEIGHT. width and
     * height are the logo size, used only when logo is non-null. Any exception yields null.
     */
    public static Bitmap CreateQRCCode(String content, Bitmap logo, int QR_WIDTH, int QR_HEIGHT, int width, int height) {

        try {
            Bitmap logoBitmap = logo;
            Bitmap qrcodeBitmap;

            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
            // 使用 ARGB_8888 图片质量更高
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            // One int per pixel, row-major: index y * matrixWidth + x.
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Only dark modules are written. The rest stay 0, which in ARGB is fully
                        // transparent, not white.
                        pixels[y * matrixWidth + x] = 0xff000000;
                    }
                }
            }
            qrcodeBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            if (logoBitmap == null) {
                return qrcodeBitmap;
            }
            Canvas canvas = new Canvas(qrcodeBitmap);
            // 获取 logo 图片的边长
            Rect rect = new Rect();
            rect.left = 0;
            // The source is the whole logo, and drawBitmap scales it into the width x height
            // target.
            rect.right = logoBitmap.getWidth();
            rect.top = 0;
            rect.bottom = logoBitmap.getHeight();
            Rect mrect = new Rect();
            // 将 logo 图片按二维码尺寸居中
            mrect.left = (QR_WIDTH - width) / 2;
            mrect.right = mrect.left + width;
            mrect.top = (QR_HEIGHT - height) / 2;
            mrect.bottom = mrect.top + height;

            // 将 logo 显示至二维码
            canvas.drawBitmap(logoBitmap, rect, mrect, null);
            return qrcodeBitmap;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Builds an anti-aliased rounded drawable from pic. It is shown only when iv is non-null.
     */
    public static void rectRoundBitmap(Context context, Bitmap pic, ImageView iv,
                                       float cornerRadius) {

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                .create(context.getResources(), pic);
        roundedBitmapDrawable.setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        if (iv != null)
            iv.setImageDrawable(roundedBitmapDrawable);
    }

    /**
     * 生成不含 Logo 的二维码
     * @param content
     * @param QR_WIDTH
     * @param QR_HEIGHT
     * @return
     */
    public static Bitmap CreateQRCCode(String content, int QR_WIDTH, int QR_HEIGHT) {
        // The zero logo size is ignored because logo is null.
        return CreateQRCCode(content, null, QR_WIDTH, QR_HEIGHT, 0, 0);
    }


    /***
     *  生成一维码 barcode formats
     * @param text
     * @param QR_WIDTH
     * @param QR_HEIGHT
     * @return
     */
    public static Bitmap CreateOned(String text, int QR_WIDTH, int QR_HEIGHT) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, QR_WIDTH, QR_HEIGHT);  // QR_CODE是二维码,CODE_128是普通的一维码
            // Overwriting the arguments with the matrix size keeps the pixel array, the stride and
            // the bitmap in step with the encoder output.
            QR_WIDTH = matrix.getWidth();
            QR_HEIGHT = matrix.getHeight();
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                }
            }
            Bitmap qrcodeBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return qrcodeBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text to create a QR code whose length is width and height.
     *
     * @param text   The information into the QR code
     * @param width  The width of the QR code
     * @param height The height of the QR code
     * @return A QR code image
     */
    public static Bitmap createQRCodeBitmap(String text, int width, int height) {
        // Defaults are UTF-8, error correction level H, and opaque black on white.
        return createQRCodeBitmap(text, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }


    /**
     * Rejects empty content and negative sizes, but zero still reaches the encoder. Every pixel is
     * filled, so the background is color_white, not transparent.
     */
    public static Bitmap createQRCodeBitmap(String content, int QR_WIDTH, int QR_HEIGHT,
                                            String character_set, String error_correction, String margin,
                                            int color_black, int color_white) {
        // Text is empty, return null
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Width and height set the minimum value is 0
        if (QR_WIDTH < 0 || QR_HEIGHT < 0) {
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
            // The hints carry the character set and the error correction level, e.g. "H" from the
            // short overload.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            // Use the 2-bit array to generate a QR code image (equivalent to a QR code scaled)
            // Returns an array of image information 0 and 1
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = color_black;
                    } else {
                        pixels[y * QR_WIDTH + x] = color_white;
                    }
                }
            }
            // Generate code
            Bitmap qrcodeBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // It should be noted that the third argument is the stride,
            // do not write other incorrect values
            qrcodeBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return qrcodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
