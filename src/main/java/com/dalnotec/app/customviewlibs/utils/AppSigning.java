package com.dalnotec.app.customviewlibs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppSigning {

    /**
     * SHA1 of the app's first signing certificate as upper-case hex pairs joined by ':', or null
     * when the package or its signature cannot be read.
     */
    public static String getSha1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is hashed. An empty signature array throws, lands in the
            // catch and yields null.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The colon goes before every byte except the first.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Each byte becomes two upper-case hex digits, so 0x0a gives "0A". The 20-byte
                // SHA1 digest makes 40 digits and 19 colons, 59 characters in all.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
