/*
 * Checks AESCipher both ways: JSON that is encrypted and turned into hex decrypts back to the same
 * text on a fresh instance, and empty input to either encrypt or decrypt throws with the message
 * "Empty string".
 */
package com.mirevex.premium.Utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class AESCipherTest {

    @Test
    fun requestRoundTripsThroughHex() {
        val cipher = AESCipher()
        val json = """{"NMGHBJBVN":"42","VBCGHFGHFBN":"9876543210"}"""
        val hex = cipher.bytesToHex(cipher.encrypt(json))!!

        // Each 16-byte cipher block becomes 32 hex digits.
        assertEquals(0, hex.length % 32)
        assertNotEquals(json, hex)
        // the space padding that fills the last block comes back with the text
        assertEquals(json, String(AESCipher().decrypt(hex), Charsets.UTF_8).trimEnd())
    }

    @Test
    fun emptyTextIsRefused() {
        val cipher = AESCipher()
        assertEquals("Empty string", runCatching { cipher.encrypt("") }.exceptionOrNull()?.message)
        assertEquals("Empty string", runCatching { cipher.decrypt(null) }.exceptionOrNull()?.message)
    }
}
