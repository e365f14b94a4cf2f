/*
 * Trims surrounding whitespace before decoding. When Android's Base64 rejects the text with
 * IllegalArgumentException, that becomes DataException code 2 carrying the input.
 */
package com.tortatix.dota2app.authx;

import android.util.Base64;

/**
 * 服务器返回的加密数据为Base64文本，解码后再解密
 */
final class QuickMarkDecoder {
    static byte[] decode(String data) throws DataException {
        try {
            return Base64.decode(data.trim(), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new DataException(2, "bad encoded result : " + data);
        }
    }
}
