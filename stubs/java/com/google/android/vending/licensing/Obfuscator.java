// Stand-in for Google Play Licensing (LVL) Obfuscator: the type ServerManagedPolicy takes. The
// stand-in keeps no licence cache, so nothing is obfuscated. Not the library.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
