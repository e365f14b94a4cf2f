/*
 * Hex-encodes bytes through ValidationUtils.toHex, the reverse of ByteDecoder.
 */
package com.tortatix.dota2app.authx;

/**
 * 密钥交换的随机码以十六进制文本发送
 */
final class ByteEncoder {
    static String encode(byte[] data) {
        return ValidationUtils.toHex(data);
    }
}
