/*
 * Turns the key exchange's hex text back into bytes by delegating to ValidationUtils.fromHex.
 */
package com.tortatix.dota2app.authx;

/**
 * 密钥交换返回的十六进制随机码
 */
final class ByteDecoder {
    static byte[] decode(String hex) {
        return ValidationUtils.fromHex(hex);
    }
}
