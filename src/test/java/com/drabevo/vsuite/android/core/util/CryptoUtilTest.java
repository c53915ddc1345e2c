/*
 * Checks the crypto helpers. An ISO-0 PIN block must encrypt with CryptoUtil and decrypt with the
 * standard JCE triple-DES cipher. The KSN must be derived from the stored device's current key
 * index.
 */
package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.core.model.dao.DeviceDao;
import com.drabevo.vsuite.android.core.model.entity.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void encryptedIso0PinBlockDecryptsBackToThePin() throws Exception {
        // PIN field 041234FFFFFFFFFF XOR account field 0000 026377123456 (check digit 7 dropped).
        String block = CryptoUtil.constructPinBlock("263771234567", "1234");
        // Upper-cased because the test does not fix the case of the hex digits.
        assertEquals("0412369C88EDCBA9", block.toUpperCase());

        // 48 hex digits give a 24-byte triple-length DESede key.
        String keyHex = "0123456789ABCDEFFEDCBA987654321089ABCDEF01234567";
        String encrypted = CryptoUtil.encrypt3DesHex(keyHex, block);

        // Decrypts independently with ECB and no padding on the single 8-byte block, so
        // encrypt3DesHex is checked against the standard cipher and not against itself.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes(keyHex), "DESede"));
        // The signum 1 makes BigInteger read the 8 bytes as unsigned. longValue keeps all 64 bits,
        // and %016X zero-pads the result back to 16 hex digits.
        long clear = new BigInteger(1, cipher.doFinal(bytes(encrypted))).longValue();
        assertEquals(block.toUpperCase(), String.format("%016X", clear));
        // XOR is its own inverse, so XOR-ing the clear block with the account field recovers the
        // PIN field.
        assertEquals("041234FFFFFFFFFF", String.format("%016X", clear ^ 0x0000026377123456L));
    }

    @Test
    public void ksnIsTheCurrentKeyIndexLessOne() {
        Device device = new Device();
        device.setCurrentKeyIndex(3);
        IocUtil.inject(DeviceDao.class).replace(device);

        // With a current key index of 3, the expected KSN is "2", one less than the index.
        assertEquals("2", CryptoUtil.getKsn());
    }

    /**
     * Converts hex to bytes two characters at a time, so "01" becomes 1. An odd trailing character
     * is ignored because of the integer division.
     */
    private static byte[] bytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
