package com.jalmetor.eduread.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES (CBC, PKCS5 padding) that the server's upload reply is encrypted with.
 */
public class AesUtil {
    private static final String KEY = "EduReadUpload#16";
    private static final String IV = "EduReadUploadIv1";

    /** The plain text of the server's Base64 cipher text. */
    public static String desEncrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8).trim();
    }
}
