/*
 * Encrypts and decrypts strings to Base64 text, choosing the scheme by SDK level on each call. SDK
 * 23 and above use AES-GCM with a key held in the Android keystore under a fixed alias. SDK 21 and
 * 22 use AES-ECB with a random 256-bit key that is RSA-wrapped by a keystore key pair and stored
 * in "prefSecureManager" preferences. Below 21, AES-ECB uses the KeyVault file key. A false
 * "prefSecureStatus" switches the SDK 21–22 path to plain Base64. Failures inside the crypto steps
 * are swallowed, and encrypt or decrypt then returns null.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class SecureCipher
{
	/**
	 * The alias in this store holds the GCM secret key on SDK 23 and above and the RSA pair on SDK
	 * 21 and 22.
	 */
	public KeyStore keyStore;
	
	public Context context;
	/**
	 * Created only on SDK 21 and 22, and getOrCreateAesKey depends on it, so that method only
	 * works there.
	 */
	public Cipher rsaCipher;
	public SharedPreferences prefs;
	public KeyVault legacyKeyVault;
	public MessageDigest digest;
	
	/**
	 * Static, so the unwrapped SDK 21–22 key is shared by every instance until clearKeys resets
	 * it.
	 */
	public static SecretKey cachedKey;
	
	public SecureCipher(Context pContext)
	{
		context = pContext;
		
		try
		{
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			
			digest = MessageDigest.getInstance("SHA-1");
			prefs = context.getSharedPreferences("prefSecureManager", Context.MODE_PRIVATE);
			
			if(Build.VERSION.SDK_INT >= 21  && Build.VERSION.SDK_INT < 23)
			{
				rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
			}
			else if(Build.VERSION.SDK_INT < 21)
			{
				legacyKeyVault = new KeyVault(context);	
			}
		}
		catch(Exception e)
		{
			e.getMessage();
		}
	}
	
	public String decrypt(String encryptedContent)
	{
		String returnValue = null;
		
		if(Build.VERSION.SDK_INT >= 23)
		{ 
			byte[] initializationVector;
			byte[] cipherBytes;
			byte[] fullEncryptedContent = Base64.decode(encryptedContent, Base64.DEFAULT);
			
			try
			{
				// The first 12 bytes hold the GCM initialization vector
				initializationVector = Arrays.copyOfRange(fullEncryptedContent, 0, 12);
				cipherBytes = Arrays.copyOfRange(fullEncryptedContent, 12, fullEncryptedContent.length);
				
				Cipher localCipher = Cipher.getInstance("AES/GCM/NoPadding");
				// The tag length is 128 bits, and the tag sits at the end of cipherBytes after the
				// IV has been split off.
				GCMParameterSpec spec = new GCMParameterSpec(128, initializationVector);
				localCipher.init(Cipher.DECRYPT_MODE, getGcmKey(), spec);
				
				ByteArrayInputStream inputStream = new ByteArrayInputStream(cipherBytes);
		    	ByteArrayOutputStream fos = new ByteArrayOutputStream();
	             
	            CipherOutputStream cipherOutputStream = new CipherOutputStream(fos, localCipher); 
	            byte[] buffer = new byte[1024];
	            int len;
	            
	            while ((len = inputStream.read(buffer)) >= 0) 
	            {
	                cipherOutputStream.write(buffer, 0, len);
	            }
	            
	            cipherOutputStream.flush();
	            // Closing the stream runs the cipher's final step, which writes the remaining
	            // output. That is why fos is read only after close.
	            cipherOutputStream.close();
	            
	            inputStream.close();
	            fos.close();
	            byte[] contentBytes = fos.toByteArray();
	            
	            returnValue = new String(contentBytes, Charset.forName("UTF8"));
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
		else if(Build.VERSION.SDK_INT < 21)
		{
			KeyVault keyVault = legacyKeyVault;
			// This check sits outside the try, so a missing KeyVault throws NullPointerException
			// to the caller instead of yielding null.
			Objects.requireNonNull(keyVault);
			
			byte[] cipherBytes = Base64.decode(encryptedContent, Base64.DEFAULT);
			
			try
			{
		    	Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
	    		localCipher.init(Cipher.DECRYPT_MODE, keyVault.loadOrCreateKey());
	    		
	    		byte[] decryptedData = localCipher.doFinal(cipherBytes);
	    		// Strip the 4 random bytes appended on encryption
	    		byte[] contentBytes = Arrays.copyOfRange(decryptedData, 0, decryptedData.length - 4);
	    		
	    		returnValue = new String(contentBytes, Charset.forName("UTF8"));
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
		else
		{
			byte[] cipherBytes = Base64.decode(encryptedContent, Base64.DEFAULT);
			
			// With prefSecureStatus false, the stored text is only Base64 of the UTF-8 bytes,
			// matching encrypt's plain branch. The preference counts as true when it is absent.
			if(!prefs.getBoolean("prefSecureStatus", true))
			{
				return new String(cipherBytes, Charset.forName("UTF8"));
			}
			
			try
			{
		    	Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
	    		localCipher.init(Cipher.DECRYPT_MODE, getOrCreateAesKey());
	    		
	    		byte[] decryptedData = localCipher.doFinal(cipherBytes);
	    		// Strip the 4 random bytes appended on encryption
	    		byte[] contentBytes = Arrays.copyOfRange(decryptedData, 0, decryptedData.length - 4);
	    		
	    		returnValue = new String(contentBytes, Charset.forName("UTF8"));
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
		
		return returnValue;
	}
	
	public void clearKeys()
	{
		try
		{
			// Deleting the alias removes the SDK 23 GCM key or the SDK 21–22 RSA pair. Values
			// written earlier cannot be read back with the key made on next use.
			if(keyStore.containsAlias("com.telmerix.activityscheduler"))
			{
				keyStore.deleteEntry("com.telmerix.activityscheduler");
			}
			
			// Clearing the preferences drops the wrapped SDK 21–22 key and resets prefSecureStatus
			// to its default of true. Resetting the static key makes getOrCreateAesKey build a new
			// one.
			prefs.edit().clear().apply();
			cachedKey = null;
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		
	}
	
	public String encrypt(String content)
	{
		String returnValue = null;
		
		if(Build.VERSION.SDK_INT >= 23)
		{
			try
			{
				Cipher localCipher = Cipher.getInstance("AES/GCM/NoPadding");
				// No IV is passed. The keystore key keeps randomized encryption required, so the
				// cipher picks its own IV, which getIV reads back.
				localCipher.init(Cipher.ENCRYPT_MODE, getGcmKey());
	
				byte[] ivBytes = localCipher.getIV();
				byte[] contentBytes = content.getBytes(Charset.forName("UTF8"));
	
				ByteArrayInputStream inputStream = new ByteArrayInputStream(contentBytes);
		    	ByteArrayOutputStream fos = new ByteArrayOutputStream();
	             
	            CipherOutputStream cipherOutputStream = new CipherOutputStream(fos, localCipher); 
	            byte[] buffer = new byte[1024];
	            int len;
	            
	            while ((len = inputStream.read(buffer)) >= 0) 
	            {
	                cipherOutputStream.write(buffer, 0, len);
	            }
	            
	            cipherOutputStream.flush();
	            cipherOutputStream.close();
	            
	            inputStream.close();
	            fos.close();
	            byte[] encryptedContentBytes = fos.toByteArray();
	            
	            // Prefix the cipher text with the initialization vector
	            byte[] fullEncryptedContent = new byte[ivBytes.length + encryptedContentBytes.length];
	            System.arraycopy(ivBytes, 0, fullEncryptedContent, 0, ivBytes.length);
	            System.arraycopy(encryptedContentBytes, 0, fullEncryptedContent, ivBytes.length, encryptedContentBytes.length);
	            
	            returnValue = Base64.encodeToString(fullEncryptedContent, Base64.DEFAULT);
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
		else if(Build.VERSION.SDK_INT < 21)
		{
			KeyVault keyVault = legacyKeyVault;
			Objects.requireNonNull(keyVault);
			
			try
			{
				Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
				localCipher.init(Cipher.ENCRYPT_MODE, keyVault.loadOrCreateKey());
				
				byte[] contentBytes = content.getBytes(Charset.forName("UTF8"));
				// Below SDK 21, 4 random bytes follow the content. For "hi" that makes 6 bytes,
				// which PKCS7 pads to one 16-byte block, giving 24 Base64 characters.
				byte[] addedBytes = new byte[4];
				SecureRandom random = new SecureRandom();
				random.nextBytes(addedBytes);
				
				byte[] fullContentBytes = new byte[contentBytes.length + addedBytes.length];
				System.arraycopy(contentBytes, 0, fullContentBytes, 0, contentBytes.length);
				System.arraycopy(addedBytes, 0, fullContentBytes, contentBytes.length, addedBytes.length);
				
				byte[] cipherBytes = localCipher.doFinal(fullContentBytes);
				returnValue = Base64.encodeToString(cipherBytes, Base64.DEFAULT);
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
		else
		{
			if(!prefs.getBoolean("prefSecureStatus", true))
			{
				// Plain branch: Base64 of the UTF-8 bytes with no key involved, read back by
				// decrypt's matching branch.
				return Base64.encodeToString(content.getBytes(Charset.forName("UTF8")), Base64.DEFAULT);
			}
			
			try
			{
				Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
				localCipher.init(Cipher.ENCRYPT_MODE, getOrCreateAesKey());
				
				byte[] contentBytes = content.getBytes(Charset.forName("UTF8"));
				// Same layout as the branch for SDK below 21. Only the key source differs.
				byte[] addedBytes = new byte[4];
				SecureRandom random = new SecureRandom();
				random.nextBytes(addedBytes);
				
				byte[] fullContentBytes = new byte[contentBytes.length + addedBytes.length];
				System.arraycopy(contentBytes, 0, fullContentBytes, 0, contentBytes.length);
				System.arraycopy(addedBytes, 0, fullContentBytes, contentBytes.length, addedBytes.length);
				
				byte[] cipherBytes = localCipher.doFinal(fullContentBytes);
				returnValue = Base64.encodeToString(cipherBytes, Base64.DEFAULT);
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
		
		return returnValue;
	}
	
	public final KeyPair getRsaKeyPair() throws Exception
	{
		// Generating through KeyPairGeneratorSpec stores the pair in the Android keystore under
		// the alias, so only the first call generates. Later calls take the public key from the
		// stored certificate, which is valid for 30 years from creation.
		if(!keyStore.containsAlias("com.telmerix.activityscheduler"))
		{
			Calendar start = Calendar.getInstance();
		    Calendar end = Calendar.getInstance();
		    end.add(Calendar.YEAR, 30);
		    
		    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
		        .setAlias("com.telmerix.activityscheduler")
		        .setSubject(new X500Principal("CN=com.telmerix.activityscheduler"))
		        .setSerialNumber(BigInteger.TEN)
		        .setStartDate(start.getTime())
		        .setEndDate(end.getTime())
		        .build();
		    
		    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		    generator.initialize(spec);
		    
		    return generator.generateKeyPair();
		}
		else
		{
			// Android keystore entries are read with a null protection parameter. The cast expects
			// the alias to hold a key pair, as it does on SDK 21 and 22.
			KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry("com.telmerix.activityscheduler", null);			
			return new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
		}
	}
	
	public final SecretKey getOrCreateAesKey() throws Exception
	{
		if(cachedKey != null)
		{
			return cachedKey;
		}
		
		byte[] key = null;
		// The wrapped key in preferences is tried first. A new key is made only when it is absent,
		// so the first call fixes the key for later runs until clearKeys.
		String encodedKey = prefs.getString("prefSecureKey", null);
		
		if(encodedKey != null)
		{
			byte[] binaryKey = Base64.decode(encodedKey, Base64.DEFAULT);
			rsaCipher.init(Cipher.DECRYPT_MODE, getRsaKeyPair().getPrivate());
			
			ByteArrayInputStream input = new ByteArrayInputStream(binaryKey);
			CipherInputStream cipherInputStream = new CipherInputStream(input, rsaCipher);
			
			ArrayList<Byte> values = new ArrayList<Byte>();
		    int nextByte;

		    // Reading byte by byte until -1 collects the whole RSA-decrypted output. For the
		    // 32-byte key written below, this yields 32 bytes, an AES-256 key.
		    while ((nextByte = cipherInputStream.read()) != -1) 
		    {
		        values.add((byte)nextByte);
		    }

		    key = new byte[values.size()];

		    for(int i = 0; i < key.length; i++) 
		    {
		        key[i] = values.get(i);
		    }
		}
		else
		{
			// 32 random bytes form a 256-bit AES key. RSA-encrypting it lets it sit in
			// preferences, while unwrapping it needs the keystore private key.
			key = new byte[32];
			SecureRandom random = new SecureRandom();
			random.nextBytes(key);
			
			rsaCipher.init(Cipher.ENCRYPT_MODE, getRsaKeyPair().getPublic());
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			CipherOutputStream cipherOutputStream = new CipherOutputStream(stream, rsaCipher);
			cipherOutputStream.write(key); 
			cipherOutputStream.close();
			
			byte[] cipherBytes = stream.toByteArray();
			
			// apply writes asynchronously. The key is cached in memory below, so this process uses
			// it even before the write completes.
			prefs.edit().putString("prefSecureKey", Base64.encodeToString(cipherBytes, Base64.DEFAULT)).apply();
		}
		
		cachedKey = new SecretKeySpec(key, "AES");
		return cachedKey;
	}
	
	public final SecretKey getGcmKey() throws Exception
	{
		SecretKey key = null;
		
		// Nothing is cached here: each call checks the keystore. Generating through the
		// AndroidKeyStore provider stores the key under the alias, so later calls take the else
		// branch and get a keystore key handle.
		if(!keyStore.containsAlias("com.telmerix.activityscheduler"))
		{
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
			KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("com.telmerix.activityscheduler", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
			.setBlockModes("GCM")
			.setEncryptionPaddings("NoPadding")
			.build();
			
			keyGenerator.init(spec);
			key = keyGenerator.generateKey();
		}
		else
		{
			key = (SecretKey)keyStore.getKey("com.telmerix.activityscheduler", null);
		}
		
		return key;
	}
	
	public String sha1Hex(String text)
	{
		// Shares the digest field, and digest() resets it after each call. Text is encoded with
		// the platform default charset, and each byte becomes two lowercase hex digits, 40
		// characters in all.
		byte[] hashedContent = digest.digest(text.getBytes());
		
		String sha1 = "";	        
        for (byte b : hashedContent)
        {
        	sha1 += String.format("%02x", b);
        }
        
        return sha1;
	}
	
	public SecretKey getKey()
	{
		try
		{
			// Same SDK split as encrypt and decrypt. Any failure gives null.
			if(Build.VERSION.SDK_INT < 21)
			{
				return legacyKeyVault.loadOrCreateKey();
			}
			else if(Build.VERSION.SDK_INT < 23)
			{
				return getOrCreateAesKey();
			}
			else
			{
				return getGcmKey();
			}
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		
		return null;
	}
	
	public boolean isEncryptionReady()
	{
		// A false prefSecureStatus counts as ready without touching any key. Otherwise, being
		// ready means the key for this SDK can be loaded or created, so the first call also
		// creates it.
		if(!prefs.getBoolean("prefSecureStatus", true))
		{
			return true;
		}
		
		try
		{
			if(Build.VERSION.SDK_INT < 21)
			{
				legacyKeyVault.loadOrCreateKey();
			}
			else if(Build.VERSION.SDK_INT < 23)
			{
				getOrCreateAesKey();
			}
			else
			{
				getGcmKey();
			}
			
			return true;
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		
		return false;
	}
}
