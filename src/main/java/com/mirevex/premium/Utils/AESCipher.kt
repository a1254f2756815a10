/*
 * Encrypts text and decrypts hex text with AES in CBC mode without padding, using one key and IV
 * fixed in fields. The constructor builds the key and IV specs and the Cipher once; encrypt and
 * decrypt each re-initialise that shared cipher before doFinal. encrypt returns raw bytes, which
 * bytesToHex turns into the hex form that decrypt expects; decrypt in turn runs hexToBytes on its
 * input.
 */
package com.mirevex.premium.Utils

import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESCipher {

    private val iv = "oj06h9jojbg5n6tu"
    private val SecretKey = "YOUR_AES_KEY_16B"

    /**
     * Stays null if getInstance throws; encrypt and decrypt then fail at the !! and rethrow it as
     * their prefixed Exception.
     */
    private var cipher: Cipher? = null
    private val keyspec: SecretKeySpec
    private val ivspec: IvParameterSpec

    init {
        ivspec = IvParameterSpec(iv.toByteArray())
        keyspec = SecretKeySpec(SecretKey.toByteArray(), "AES")
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        }

    }

    fun bytesToHex(data: ByteArray?): String? {
        if (data == null) {
            return null
        }
        var hex = ""
        for (i in data.indices) {
            // Each byte is masked to 0..255, and values below 16 get a leading "0" so every byte
            // yields two digits, e.g. 0x0A gives "0a" and 0xFF gives "ff".
            hex = if (data[i].toInt() and 0xFF < 16) hex + "0" + Integer.toHexString((data[i].toInt() and 0xFF)) else hex + Integer.toHexString(
                data[i].toInt() and 0xFF
            )
        }
        return hex
    }

    fun hexToBytes(str: String?): ByteArray? {
        var result: ByteArray? = null
        // Input shorter than two characters gives null, and an odd last character is ignored, e.g.
        // "abc" gives the single byte 0xAB; a non-hex pair makes Integer.valueOf throw.
        if (str != null && str.length >= 2) {
            val len = str.length / 2
            result = ByteArray(len)
            for (i in 0 until len)
                result[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).toByte()
        }
        return result
    }

    // NoPadding needs whole blocks, so the text is filled up with spaces
    private fun padString(source: String): String {
        var paddingChar = ' '
        val size = 16
        val remainder = source.length % size
        // A length already a multiple of 16 gets a full 16 spaces, e.g. 20 characters leave
        // remainder 4, get 12 spaces and become 32. Padding counts characters, so the byte length
        // is a multiple of 16 only when each character encodes to one byte.
        val padLength = size - remainder
        var padded = source
        for (i in 0 until padLength) {
            padded += paddingChar
        }
        return padded
    }

    @Throws(Exception::class)
    fun encrypt(text: String?): ByteArray {
        if (text == null || text.length == 0) throw Exception("Empty string")
        var encrypted: ByteArray? = null
        try {
            cipher!!.init(Cipher.ENCRYPT_MODE, keyspec, ivspec)
            encrypted = cipher!!.doFinal(padString(text).toByteArray())
        } catch (e: Exception) {
            // Every failure, including a null cipher, comes out as a plain Exception carrying the
            // original message.
            throw Exception("[encrypt] " + e.message)
        }

        return encrypted!!
    }

    @Throws(Exception::class)
    fun decrypt(code: String?): ByteArray {
        if (code == null || code.length == 0) throw Exception("Empty string")
        var decrypted: ByteArray? = null
        try {

            cipher!!.init(Cipher.DECRYPT_MODE, keyspec, ivspec)
            var decryptedtemp =
                cipher!!.doFinal(hexToBytes(code))
            decrypted = decryptedtemp

            // cut as many bytes off the end as there are zero bytes in the output
            var trim = 0
            if (decryptedtemp.isNotEmpty()) {

                for (i in decryptedtemp.size - 1 downTo 0)
                    // Example: 16 output bytes with three zeros keep the first 13. Spaces added by
                    // padString are never removed here.
                    if (decryptedtemp[i].toInt() == 0) trim++

                if (trim > 0) {
                    decrypted = ByteArray(decryptedtemp.size - trim)
                    System.arraycopy(
                        decryptedtemp,
                        0,
                        decrypted,
                        0,
                        decryptedtemp.size - trim
                    )
                }
            }

        } catch (e: Exception) {
            throw Exception("[decrypt] " + e.message)
        }

        return decrypted!!
    }

}
