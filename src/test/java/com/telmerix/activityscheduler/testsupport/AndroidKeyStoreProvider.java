package com.telmerix.activityscheduler.testsupport;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plays the device's Android keystore, which Robolectric lacks (a host part, not the app's code): a security provider
 * named "AndroidKeyStore" whose key store is one in-memory store that every instance shares (the device keeps its
 * keys), and whose AES key generator takes a KeyGenParameterSpec and keeps the new key under the spec's alias.
 * Device.boot() installs it.
 */
public final class AndroidKeyStoreProvider extends Provider {
  static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

  private AndroidKeyStoreProvider() {
    super("AndroidKeyStore", "1.0", "device keystore played by the tests");
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyGenerator.AES", AesGenerator.class.getName());
  }

  /** Installs the provider (again when a provider of an earlier Robolectric sandbox is there). */
  public static synchronized void install() {
    Provider there = Security.getProvider("AndroidKeyStore");
    if (there == null || there.getClass() != AndroidKeyStoreProvider.class) {
      Security.removeProvider("AndroidKeyStore");
      Security.addProvider(new AndroidKeyStoreProvider());
    }
  }

  public static final class AesGenerator extends KeyGeneratorSpi {
    private KeyGenParameterSpec spec;
    private SecureRandom random = new SecureRandom();

    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
      if (!(params instanceof KeyGenParameterSpec)) {
        throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is required");
      }
      spec = (KeyGenParameterSpec) params;
      this.random = random != null ? random : this.random;
    }

    @Override protected void engineInit(SecureRandom random) {
      throw new IllegalStateException("a KeyGenParameterSpec is required");
    }

    @Override protected void engineInit(int keysize, SecureRandom random) {
      throw new IllegalStateException("a KeyGenParameterSpec is required");
    }

    @Override protected SecretKey engineGenerateKey() {
      byte[] bytes = new byte[spec.getKeySize() > 0 ? spec.getKeySize() / 8 : 32];
      random.nextBytes(bytes);
      SecretKey key = new SecretKeySpec(bytes, "AES");
      KEYS.put(spec.getKeystoreAlias(), key);
      return key;
    }
  }

  public static final class Store extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) {
      return KEYS.get(alias);
    }

    @Override public Certificate[] engineGetCertificateChain(String alias) {
      return null;
    }

    @Override public Certificate engineGetCertificate(String alias) {
      return null;
    }

    @Override public Date engineGetCreationDate(String alias) {
      return KEYS.containsKey(alias) ? new Date() : null;
    }

    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      KEYS.put(alias, key);
    }

    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }

    @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException();
    }

    @Override public void engineDeleteEntry(String alias) {
      KEYS.remove(alias);
    }

    @Override public Enumeration<String> engineAliases() {
      return Collections.enumeration(KEYS.keySet());
    }

    @Override public boolean engineContainsAlias(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override public int engineSize() {
      return KEYS.size();
    }

    @Override public boolean engineIsKeyEntry(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override public boolean engineIsCertificateEntry(String alias) {
      return false;
    }

    @Override public String engineGetCertificateAlias(Certificate cert) {
      return null;
    }

    @Override public void engineStore(OutputStream stream, char[] password) {
    }

    @Override public void engineLoad(InputStream stream, char[] password) {
    }
  }
}
