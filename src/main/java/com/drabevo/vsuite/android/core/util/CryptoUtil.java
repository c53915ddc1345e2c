package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.core.model.dao.DeviceDao;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * PIN encryption: ISO 9564 format-0 PIN blocks, encrypted with triple DES under the device's
 * current future key.
 */
public class CryptoUtil {

    /**
     * The key serial sent with an encrypted PIN so the server can pick the key: the device's
     * current key index less one, as text.
     */
    public static String getKsn() {
        // A current key index of 5 gives "4".
        return String.valueOf(IocUtil.inject(DeviceDao.class).getSingle().getCurrentKeyIndex() - 1);
    }

    /**
     * An ISO 9564 format-0 PIN block, as 16 upper-case hex digits, with the MSISDN as the account
     * number. For example PIN "1234" and MSISDN "263771234567" give
     * 041234FFFFFFFFFF XOR 0000026377123456 = 0412369C88EDCBA9.
     */
    public static String constructPinBlock(String msisdn, String pin) {
        // PIN field: 0, the PIN length as one hex digit, the PIN digits, F padding.
        StringBuilder pinField = new StringBuilder("0").append(Integer.toHexString(pin.length())).append(pin);
        // With a PIN of 4 to 12 digits, as format 0 allows, the padding fills the field to 16 hex
        // digits (8 bytes).
        while (pinField.length() < 16) {
            pinField.append('F');
        }

        // Account field: 0000 and the rightmost 12 digits without the last (check) digit.
        String digits = msisdn.replaceAll("\\D", "");
        // Drop the last digit, left-pad with twelve zeros, then keep the rightmost 12:
        // "263771234567" becomes "26377123456", then "026377123456".
        String account = "000000000000" + digits.substring(0, Math.max(digits.length() - 1, 0));
        String panField = "0000" + account.substring(account.length() - 12);

        byte[] block = hexToBytes(pinField.toString());
        byte[] pan = hexToBytes(panField);
        for (int i = 0; i < block.length; i++) {
            // XOR byte by byte; both fields are 8 bytes.
            block[i] ^= pan[i];
        }

        return bytesToHex(block);
    }

    /**
     * Triple-DES (ECB, no padding) of the hex block under the hex key, as upper-case hex. A
     * double-length key (16 bytes) is used as K1 K2 K1.
     */
    public static String encrypt3DesHex(String keyHex, String blockHex) {
        byte[] key = hexToBytes(keyHex);
        // A 16-byte key becomes K1 K2 K1 by appending its first 8 bytes; a 24-byte key passes
        // through unchanged.
        if (key.length == 16) {
            byte[] full = new byte[24];
            System.arraycopy(key, 0, full, 0, 16);
            System.arraycopy(key, 0, full, 16, 8);
            key = full;
        }

        try {
            // ECB with NoPadding needs the input to be a multiple of 8 bytes; one PIN block is
            // exactly 8.
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return bytesToHex(cipher.doFinal(hexToBytes(blockHex)));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits per byte; an odd last digit is dropped, and parseInt throws on a non-hex
        // digit.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02X keeps leading zeros and upper case; a negative byte such as -1 prints as FF,
            // without a sign.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
