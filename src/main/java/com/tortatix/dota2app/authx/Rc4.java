/*
 * RC4 stream cipher. init builds a 256-byte permutation from the key, and crypt XORs each data
 * byte in place with the next keystream byte, so the same call both encrypts and decrypts. i and j
 * persist between calls, so both ends must process bytes in the same order.
 */
package com.tortatix.dota2app.authx;

final class Rc4 {
  private static final int STATE_SIZE = 256;
  
  // 状态向量
  private byte[] state;
  
  private byte i;
  private byte j;
  
  public Rc4() {
    this.state = new byte[STATE_SIZE];
  }
  
  public void init(byte[] key) {
    // An empty key makes k % n divide by zero and throw ArithmeticException.
    int n = key.length;
    for (int k = 0; k < STATE_SIZE; ++k) {
      this.state[k] = (byte) k;
    }
    
    byte i = 0;
    for (int k = 0; k < STATE_SIZE; ++k) {
      i += this.state[k] + key[k % n];
      byte tmp = this.state[k];
      this.state[k] = this.state[i & 0xff];
      this.state[i & 0xff] = tmp;
    }
    
    this.i = this.j = 0;
  }
  
  public void crypt(byte[] data, int offset, int length) {
    for (int k = 0; k < length; ++k) {
      this.j += this.state[++this.i & 0xff];
      byte tmp = this.state[this.i & 0xff];
      this.state[this.i & 0xff] = this.state[this.j & 0xff];
      this.state[this.j & 0xff] = tmp;
      data[offset + k] ^= this.state[(byte) (this.state[this.i & 0xff] + this.state[this.j & 0xff]) & 0xff];
    }
  }
  
  public void apply(byte[] data) {
    this.crypt(data, 0, data.length);
  }
}
