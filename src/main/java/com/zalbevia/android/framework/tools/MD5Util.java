/*
 * Computes the lowercase hexadecimal MD5 digest of a string, returning an empty string for null or
 * empty input or when hashing throws.
 */
package com.zalbevia.android.framework.tools;

import java.security.MessageDigest;

public class MD5Util {

   // 用来将字节转换成 16 进制表示的字符
   private static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
           '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   public MD5Util() {
   }

   public static String encrypt(String data) {
      String resultString = new String();

      if (null == data || data.isEmpty()) {
         return resultString;
      }

      try {
         // getBytes() uses the platform default charset, so the digest depends on that encoding.
         byte[] inputByte = data.getBytes();
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(inputByte);
         byte[] md = digest.digest();

         int j = md.length;
         char str[] = new char[j * 2];
         int k = 0;
         for (byte byte0 : md) {
            // The byte is promoted to int with sign extension, so & 0xf keeps the index at 0–15;
            // byte -1 gives "ff", and 16 digest bytes give 32 characters.
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
         }

         resultString = new String(str);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return resultString;
   }
}
