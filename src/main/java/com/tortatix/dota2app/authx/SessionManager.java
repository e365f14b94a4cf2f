/*
 * Holds one AuthX session: a token plus send and receive RC4 ciphers built from keys agreed with
 * the server. getToken logs in when there is no token or it has been idle 15 minutes. login swaps
 * 32 random bytes each way under a fixed RSA public key and hashes halves of both to derive the
 * keys. snapshot hands the current ciphers to a request. One lock guards snapshot, getToken and
 * clearSession, so they wait while a login is in progress.
 */
package com.tortatix.dota2app.authx;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

// session管理器，用于管理AuthX底层的会话信息
final class SessionManager implements AuthApi2.SessionProvider {
  private static final SessionManager INSTANCE = new SessionManager();
  
  private final Object lock;
  
  // 本地缓存的会话数据
  private Rc4 sendCipher;
  private Rc4 recvCipher;
  /**
   * Time of the last login or getToken call; clearSession sets it to zero along with the null
   * token.
   */
  private long lastUsedMillis;
  
  // 缓存的token，用于请求用户信息
  private String token;
  
  SessionManager() {
    this.lock = new Object();
    
    this.sendCipher = null;
    this.recvCipher = null;
    this.lastUsedMillis = 0;
    this.token = null;
  }
  
  public static SessionManager getInstance() {
    return INSTANCE;
  }
  
  @Override
  public SessionManager getSession() {
    return this;
  }
  
  /**
   * Called only from login, which runs inside getToken's lock; each key seeds a new Rc4, so any
   * previous cipher state is discarded.
   */
  private void storeSession(String token, byte[] encKey, byte[] decKey) {
    this.sendCipher = new Rc4();
    this.sendCipher.init(encKey);
    
    this.recvCipher = new Rc4();
    this.recvCipher.init(decKey);
    
    this.lastUsedMillis = System.currentTimeMillis();
    this.token          = token;
  }
  
  /**
   * Captures the current cipher references under the lock; both are null before the first login
   * and after clearSession.
   */
  public Snapshot snapshot() throws Exception {
    synchronized (this.lock) {
      return new Snapshot(this);
    }
  }
  
  public String getToken(String username, String password)
      throws Exception {
    synchronized (this.lock) {
      // 对于可能已经失效的token，要重新进行登录
      // 超过15分钟未使用的会话视为失效
      final long curMillis = System.currentTimeMillis(); 
      // 15 * 60 * 1000 = 900000 ms; a session idle for exactly that long is already renewed.
      if (this.token == null || curMillis - this.lastUsedMillis >= 15 * 60 * 1000) {
        this.login(username, password);
      }
      
      // Refreshed on every call, so a token in steady use never expires here.
      this.lastUsedMillis = System.currentTimeMillis();
      return this.token;
    }
  }
  
  public void clearSession() {
    synchronized (this.lock) {
      this.token          = null;
      this.lastUsedMillis = 0;
      this.sendCipher     = null;
      this.recvCipher     = null;
    }
  }
  
  public static final class Snapshot {
    final Rc4 sendCipher;
    final Rc4 recvCipher;
    
    public Snapshot(SessionManager sm) {
      // Only the references are copied, so crypt calls through a snapshot advance the manager's
      // ciphers; a later login does not change a snapshot already taken.
      this.sendCipher     = sm.sendCipher;
      this.recvCipher     = sm.recvCipher;
    }
  }
  
  //////////////////////////////////////////////////////////////////////////////
  
  private static byte[] newRandomKey() {
    final SecureRandom random = new SecureRandom();
    byte[] bytes = new byte[32];
    random.nextBytes(bytes);
    return bytes;
  }
  
  /*
   * 使用固定的公钥对数据进行加密
   */
  private static byte[] rsaEncrypt(byte[] data)
      throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    // 加载RSA公钥
    BigInteger modulus = new BigInteger(ApiConfig.RSA_MODULUS);
    BigInteger exponent = new BigInteger(ApiConfig.RSA_EXPONENT);
    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
        new RSAPublicKeySpec(modulus, exponent));
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    return cipher.doFinal(data);
  }
  
  /*
   * 使用固定的公钥对数据进行解密
   */
  private static byte[] rsaDecrypt(byte[] data)
      throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    // 加载RSA公钥
    BigInteger modulus = new BigInteger(ApiConfig.RSA_MODULUS);
    BigInteger exponent = new BigInteger(ApiConfig.RSA_EXPONENT);
    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
        new RSAPublicKeySpec(modulus, exponent));
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, publicKey);
    return cipher.doFinal(data);
  }
  
  private void login(String username, String password) throws Exception {
    // token需要进行一次登录
    HttpClient httpClient = new HttpClient();
    ApiParams params = new ApiParams(username);
    
    // 生成加密通信用的随机码，然后将其加密后发送出去
    byte[] rand = newRandomKey();
    // The random bytes are RSA-encrypted with the fixed public key and encoded into the rand
    // field, and the request is signed with the password.
    params.put("rand", ByteEncoder.encode(rsaEncrypt(rand)));
    params.setSign(password);
    
    ApiParams ret0 = ApiParams.parseJson(
        httpClient.get(params.toQueryUrl(
            ApiConfig.getKeyUrl())));
    if (ret0.getErrorCode() != 0) {
      throw new ErrorException(ret0);
    }
    
    byte[] serverRand = rsaDecrypt(ByteDecoder.decode(ret0.get("rand")));
    // The server value must also be 32 bytes, because both of its 16-byte halves are read below.
    if (serverRand.length != 32) {
      throw new DataException(1,
          "server response bad rand size = " + serverRand.length);
    }
    
    // 计算会话秘钥
    MessageDigest digest;
    
    // 接收密钥
    digest = MessageDigest.getInstance("");
    // The receive key hashes the first halves, client then server; the send key hashes the second
    // halves in the same order.
    digest.update(rand, 0, 16);
    digest.update(serverRand, 0, 16);
    byte[] recvKey = digest.digest();
    
    // 发送密钥
    digest = MessageDigest.getInstance("");
    digest.update(rand, 16, 16);
    digest.update(serverRand, 16, 16);
    byte[] sendKey = digest.digest();
    
    // The HTTP cookie becomes the token; sendKey seeds sendCipher and recvKey seeds recvCipher.
    this.storeSession(httpClient.getCookie(), sendKey, recvKey);
  }
}
