/*
 * Static helpers used across the app. There are two permission-code checks over the
 * comma-separated authtype string, RSA encryption of text with an embedded public key, QR bitmap
 * rendering with an optional centered logo, and a jump to the login screen. No state is kept
 * between calls, and encryptRSA and createQRCodeBitmap return null instead of throwing.
 */
package com.dranorex.finwork.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Base64;

import com.dranorex.finwork.App;
import com.dranorex.finwork.activity.newac.LoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class CommonUtils {

    /**
     * Base64 text of an X.509-encoded public key; every encryptRSA call decodes it with NO_WRAP.
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZy8Q+u3p55oEJWAWPO4I7ovkcv/t8IW+FqueG9GJlkparEWj/Vl+3scdXgWgAyGd6h0imb3NiBCU3wiNWXYhA4mvMtkx1VTt9jws+NKgIK0f0ft1wH+A7/tVWrQ+lK+rRYWB9mZ/NMkKEcd5yUPmiiVLMyZivjSfb7r1CD1ZKDQIDAQAB";

    /** 权限码作为文本出现在权限串中 */
    public static boolean hasAuthtype(String authtype, String code) {
        // This is a substring match, so with authtype "12,3" the code "1" is also found, unlike in
        // hasAuthtypeNew.
        return authtype != null && authtype.contains(code);
    }

    /** 权限码是逗号分隔的权限串中的一项 */
    public static boolean hasAuthtypeNew(String authtype, String code) {
        if (authtype == null) {
            return false;
        }
        // Items are trimmed but code is not. For "12, 3", code "3" matches, code "1" does not, and
        // code " 3" never matches.
        for (String s : authtype.split(",")) {
            if (s.trim().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** RSA/ECB/PKCS1Padding 公钥加密，Base64 */
    public static String encryptRSA(String text) {
        try {
            // The key is rebuilt on every call. Any failure, including a null text, ends in the
            // catch and returns null.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成二维码，logo 居中，占边长的 logoPercent
     */
    public static Bitmap createQRCodeBitmap(String content, int size, int color, int background, Bitmap logo, float logoPercent) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H keeps the most error-correction redundancy, which lets the code survive the
            // logo drawn over its center.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major pixel buffer: the pixel at column x and row y is at index y * size + x,
            // one ARGB int each.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? color : background;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // Bitmaps made from a color array are immutable and a Canvas needs a mutable one,
                // so the logo path copies first.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Example: size 400 and logoPercent 0.2 give logoSize 80 and left 160, so the logo
                // fills the square from 160 to 240 on both axes.
                int logoSize = (int) (size * logoPercent);
                int left = (size - logoSize) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** 重新登录 */
    public static void doLogin() {
        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
        // This flag is needed because the Intent is started from the application context, which
        // has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }
}
