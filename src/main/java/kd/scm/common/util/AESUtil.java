/*
 * Decrypts Base64 text laid out as a 12-byte IV followed by AES-GCM ciphertext with a 128-bit tag,
 * using the class key KEY_NEW, and returns UTF-8 text.
 */
package kd.scm.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.dataentity.utils.StringUtils;

/**
 * AES 加解密工具类
 */
public class AESUtil {

    /**
     * 新格式的密钥（AES-128）
     */
    private static final byte[] KEY_NEW = "scm-common-aes-1".getBytes(StandardCharsets.UTF_8);

    /**
     * 解密新格式的密文：Base64(12 字节 IV + AES/GCM 密文)，返回 UTF-8 明文；空值原样返回
     */
    public static String decryptToStringNew(String content) {
        if (StringUtils.isBlank(content)) {
            return content;
        }
        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException here.
        byte[] data = Base64.getDecoder().decode(content);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY_NEW, "AES"),
                    new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
            // Decrypts from offset 12 to the end of the data; a failed tag check is wrapped in
            // IllegalArgumentException below.
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
