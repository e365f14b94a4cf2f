/*
 * Computes a keyed hash in the HMAC pattern over a 64-byte block. init mixes the key into inner
 * and outer pads and starts the inner digest, update feeds data into it, and finish hashes the
 * outer pad with the inner result. The calls must run in the order init, any number of updates,
 * then finish. finish resets the inner digest, so init is needed again before the next value.
 */
package com.tortatix.dota2app.authx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Hmac {
  /**
   * Outer-padded key, kept from init until finish; init overwrites all 64 bytes.
   */
  private final byte[] keyPad = new byte[64];
  
  // 线程不安全
  private final MessageDigest digest;
  
  public Hmac() throws NoSuchAlgorithmException {
    this.digest = MessageDigest.getInstance("");
  }
  
  public static byte[] hash(byte[] data)
      throws NoSuchAlgorithmException {
    final MessageDigest digest = MessageDigest.getInstance("");
    return digest.digest(data);
  }
  
  /**
   * 初始化算法，并设置用于计算通行码的密钥
   * 
   * @param key 用于计算通信吗摘要所需要的密钥
   */
  public void init(byte[] key) throws NoSuchAlgorithmException {
    // 如果key超过block_size，就先计算出key的通行码hash，然后再进行填充
    byte[] keyBlock = new byte[64];
    int keyLen = key.length;
    if (keyLen > 64) {
      byte[] hashed = Hmac.hash(key);
      System.arraycopy(hashed, 0, keyBlock, 0, hashed.length);
      System.arraycopy(hashed, 0, keyPad, 0, hashed.length);
      keyLen = hashed.length;
    } else {
      System.arraycopy(key, 0, keyBlock, 0, key.length);
      System.arraycopy(key, 0, keyPad, 0, key.length);
    }
    
    // XOR
    int i = 0;
    while (i < keyLen) {
      keyBlock[i] ^= 0x36;
      keyPad[i]   ^= 0x5C;
      ++i;
    }
    // Positions after the key become bare pad bytes. For example, a 10-byte key leaves positions
    // 10 to 63 set to 0x36 in the inner block and 0x5C in the outer one.
    while (i < 64) {
      keyBlock[i] = 0x36;
      keyPad[i]   = 0x5C;
      ++i;
    }
    
    digest.update(keyBlock);
  }
  
  /**
   * 将附加数据加入到待计算通行码的数据中
   * 
   * @param in 要加入的附加数据
   */
  public void update(byte[] in) {
    digest.update(in);
  }
  
  /**
   * 完成摘要计算，并将结果返回
   * 
   * @return 摘要计算结果
   */
  public byte[] finish() throws NoSuchAlgorithmException {
    byte[] innerHash = digest.digest();
    MessageDigest digest = MessageDigest.getInstance("");
    digest.update(keyPad);
    digest.update(innerHash);
    return digest.digest();
  }
}
