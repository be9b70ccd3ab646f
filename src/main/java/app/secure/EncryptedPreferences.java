/*
 * Wraps an existing SharedPreferences so that each value is kept as a string encrypted by
 * SecureCipher. Typed puts turn the value into text and encrypt it, and typed gets decrypt the
 * stored string and parse it back. Keys, contains, getAll and listener registration go straight to
 * the wrapped store, so keys stay plain and getAll returns the stored ciphertext strings. The
 * inner editor uses the outer instance's secureCipher, so writing and reading use the same key for
 * the running SDK.
 */
package app.secure;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads always decrypt. edit() hands back an encrypting editor, as encryptedEditor() does, so
 * values put through it are stored encrypted and these getters can read them.
 */
public class EncryptedPreferences implements SharedPreferences 
{
	/**
	 * Backing store: holds Base64 ciphertext under plain keys.
	 */
	public SharedPreferences prefs;
	public SecureCipher secureCipher;
	
	public EncryptedPreferences(Context pContext, SharedPreferences pPrefs)
	{	
		prefs = pPrefs;
		// SecureCipher keeps its SDK 21–22 key in a static field and KeyVault keeps its own static
		// key, so separate wrappers reuse one loaded key.
		secureCipher = new SecureCipher(pContext);
	}

	@Override
	public boolean contains(String key) 
	{
		return prefs.contains(key);
	}
	
	public EncryptingEditor encryptedEditor()
	{
		return new EncryptingEditor(prefs.edit());
	}

	@Override
	public Editor edit() 
	{
		return encryptedEditor();
	}

	@Override
	public Map<String, ?> getAll() 
	{
		return prefs.getAll();
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) 
	{
		// Any decrypted text other than "true" (case ignored) parses as false, so "abc" gives
		// false, not defValue. Only an absent or undecryptable entry gives defValue.
		String value = getString(key, null);
		
		if(value != null)
		{
			return Boolean.parseBoolean(value);
		}
		
		return defValue;
	}

	@Override
	public float getFloat(String key, float defValue) 
	{
		String value = getString(key, null);
		
		// Empty decrypted text falls back to defValue. Text that is not a float, such as "1.5x",
		// makes parseFloat throw NumberFormatException to the caller.
		if(value != null && !value.isEmpty())
		{
			return Float.parseFloat(value);
		}
		
		return defValue;
	}
	
	@Override
	public int getInt(String key, int defValue) 
	{
		String value = getString(key, null);
		
		// Values from putInt round-trip: 42 is stored as encrypt("42") and read back as 42. A
		// value stored by putLong outside int range, such as 3000000000, makes parseInt throw
		// NumberFormatException.
		if(value != null  && !value.isEmpty())
		{
			return Integer.parseInt(value);
		}
		
		return defValue;
	}
	
	@Override
	public long getLong(String key, long defValue) 
	{
		String value = getString(key, null);
		
		if(value != null && !value.isEmpty())
		{
			return Long.parseLong(value);
		}
		
		return defValue;
	}

	@Override
	public String getString(String key, String defValue) 
	{
		// Null is asked for as the default so that a missing key is told apart from a stored value
		// and is never passed to decrypt.
		String result = prefs.getString(key, null);
		
		if(result != null)
		{
			String decryptedValue = secureCipher.decrypt(result);
			
			if(decryptedValue != null)
			{
				result = decryptedValue;
			}
			else
			{
				// A stored string that decrypt cannot read, such as one written with an older key
				// or by a plain editor, yields defValue instead of the raw ciphertext.
				result = defValue;
			}
		
		}
		else
		{
			result = defValue;
		}
		
		return result;
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defValues) 
	{
		// Each member is decrypted on its own. A member that fails to decrypt becomes a null
		// element, and several such failures collapse into one null, so the returned set can be
		// smaller than the stored one.
		Set<String> result = prefs.getStringSet(key, null);
		Set<String> decryptedResults = new HashSet<String>();
		
		if(result != null)
		{
			for(String item : result)
			{
				decryptedResults.add(secureCipher.decrypt(item));
			}
		}
		else
		{
			// A missing key returns the caller's defValues set itself, not a copy.
			decryptedResults = defValues;
		}
		
		return decryptedResults;
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) 
	{
		// Android passes the backing preferences to the callback, so values read through that
		// argument are still encrypted. Read through this wrapper to get plain values.
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) 
	{
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * Wraps one editor of the backing store. Nothing is written until commit or apply is forwarded
	 * to it.
	 */
	public class EncryptingEditor implements SharedPreferences.Editor
	{
		public SharedPreferences.Editor editor;
		
		public EncryptingEditor(SharedPreferences.Editor pEditor)
		{
			editor = pEditor;
		}

		/**
		 * clear and remove return this editor, so puts chained after them are encrypted.
		 */
		@Override
		public Editor clear() 
		{
			editor.clear();
			return this;
		}

		@Override
		public boolean commit() 
		{
			return editor.commit();
		}

		@Override
		public Editor putBoolean(String key, boolean value) 
		{
			// Every typed put goes through putString, so the stored form is the encrypted text
			// that the matching getter parses. For example, true is stored as encrypt("true") and
			// 1.5f as encrypt("1.5").
			putString(key, Boolean.toString(value));
			
			return this;
		}

		@Override
		public Editor putFloat(String key, float value) 
		{
			putString(key, Float.toString(value));
			return this;
		}

		@Override
		public Editor putInt(String key, int value) 
		{
			putString(key, Integer.toString(value));
			return this;
		}

		@Override
		public Editor putLong(String key, long value) 
		{
			putString(key, Long.toString(value));
			return this;
		}

		@Override
		public Editor putString(String key, String value) 
		{
			// A null value is forwarded unencrypted, which an Android editor treats as removing
			// the key, so a later get returns the default. If encrypt fails, it returns null,
			// which has the same effect.
			if(value != null)
			{
				editor.putString(key, secureCipher.encrypt(value));
			}
			else
			{
				editor.putString(key, value);
			}
			
			return this;
		}

		@Override
		public Editor putStringSet(String key, Set<String> values) 
		{
			// A fresh set is built, so the caller's set is left unchanged.
			Set<String> encryptedResults = new HashSet<String>();
			
			if(values != null)
			{
				for(String item : values)
				{
					encryptedResults.add(secureCipher.encrypt(item));
				}
				
				editor.putStringSet(key, encryptedResults);
			}
			else
			{
				editor.putStringSet(key, values);
			}
			
			return this;
		}

		@Override
		public Editor remove(String key) 
		{
			editor.remove(key);
			return this;
		}

		@Override
		public void apply() 
		{
			editor.apply();
		}
	}

}
