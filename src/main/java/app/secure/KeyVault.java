/*
 * Keeps one AES-256 key for SDK below 21 in a password-protected keystore file named "alternative"
 * in the app's files directory. The SHA-1 hex of the device's ANDROID_ID is used as both the store
 * password and the entry password. loadOrCreateKey builds or loads that file on first use and then
 * serves the key from a static field, so later calls and other instances skip file access. The
 * constructor must have created keyStore before loadOrCreateKey runs.
 */
package app.secure;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyVault
{
	public Context context;
	public KeyStore keyStore;
	
	/**
	 * Static, so it is shared by every instance. It is only ever assigned at the end of
	 * loadOrCreateKey, so the first loaded key is kept for the life of the process.
	 */
	public static SecretKey cachedKey;
	
	public KeyVault(Context pContext)
	{
		context = pContext;
		
		try
		{
			// Uses the platform default keystore type. A failure is swallowed and keyStore stays
			// null.
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		}
		catch(Exception e)
		{
			e.getMessage();
		}
	}
	
	public final String deviceIdHash()
	{
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// Hashes with the platform default charset. Each of the 20 digest bytes becomes two
			// lowercase hex digits (byte 0x0a gives "0a"), so the result is 40 characters. If
			// ANDROID_ID is null, getBytes throws inside the try and null is returned.
			byte[] hash = digest.digest(deviceId.getBytes());
			
			String deviceIdHash = "";	        
	        for (byte b : hash)
	        {
	        	deviceIdHash += String.format("%02x", b);
	        }
	        
	        return deviceIdHash;
		}
		catch(Exception e)
		{
			e.getMessage();
		}
		
		return null;
	}
	
	public final SecretKey loadOrCreateKey() throws Exception
	{
		if(cachedKey != null)
		{
			return cachedKey;
		}
		
		// The file name is fixed, so every instance reads and writes the same file.
		File keyStoreFile = new File(context.getFilesDir(), "alternative");
		
		if(keyStoreFile.exists())
		{
			FileInputStream keyStream = new FileInputStream(keyStoreFile);
			try
			{
				// The same device-derived password must open the file each time. If it no longer
				// matches, load throws and the exception leaves this method.
				keyStore.load(keyStream, deviceIdHash().toCharArray());
			}
			finally
			{
				keyStream.close();
			}
			
			// A file that exists but lacks the entry gets a new key added and is rewritten in
			// full.
			if(!keyStore.containsAlias("com.telmerix.activityscheduler"))
			{
				KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
				keyGenerator.init(256);
				
				KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(keyGenerator.generateKey());
				keyStore.setEntry("com.telmerix.activityscheduler", entry, new KeyStore.PasswordProtection(deviceIdHash().toCharArray()));
				
				FileOutputStream stream = new FileOutputStream(keyStoreFile);
				keyStore.store(stream, deviceIdHash().toCharArray());
				stream.close();
			}
		}
		else
		{
			// The file is created only after the store is built, and removed again if writing it fails.
			keyStore.load(null, deviceIdHash().toCharArray());
			
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(256);
			
			KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(keyGenerator.generateKey());
			keyStore.setEntry("com.telmerix.activityscheduler", entry, new KeyStore.PasswordProtection(deviceIdHash().toCharArray()));
			
			FileOutputStream stream = new FileOutputStream(keyStoreFile);
			boolean stored = false;
			try
			{
				keyStore.store(stream, deviceIdHash().toCharArray());
				stored = true;
			}
			finally
			{
				stream.close();
				if(!stored)
				{
					keyStoreFile.delete();
				}
			}
		}
		
		// Both branches leave the entry in keyStore, so it is read back here with the same
		// password and cached.
		KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(deviceIdHash().toCharArray());
		cachedKey = ((KeyStore.SecretKeyEntry)keyStore.getEntry("com.telmerix.activityscheduler", protection)).getSecretKey();
		
		return cachedKey;
	}
}
