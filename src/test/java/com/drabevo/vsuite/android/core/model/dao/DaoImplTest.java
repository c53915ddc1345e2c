/*
 * Checks TokenDao against Robolectric's SharedPreferences. A token is stored encrypted under a
 * generated id in the "Token" preferences, read back, replaced in place and deleted. A cipher key
 * that cannot be used must make replace throw. A reader that wakes on a preference change during
 * replace must never find the record missing.
 */
package com.drabevo.vsuite.android.core.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.util.IocUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DaoImplTest {

    @Test
    public void storesReadsReplacesAndDeletesEncrypted() {
        TokenDao dao = IocUtil.inject(TokenDao.class);
        Token token = new Token();
        token.setToken("header.payload.signature");
        token.setRefreshToken("refresh-one");
        dao.replace(token);
        // replace fills in the id and creation time on the object it is given, and the record is
        // then read back by that id.
        String id = token.getId();
        assertNotNull(id);
        assertNotNull(token.getCreated());

        // The preference value is ciphertext, neither the JSON nor Base64 of it.
        String stored = CoreApplication.context().getSharedPreferences("Token", Context.MODE_PRIVATE).getString(id, null);
        assertNotNull(stored);
        // ISO_8859_1 maps every byte to exactly one character, so arbitrary ciphertext bytes can
        // be searched for plaintext without decoding errors.
        String decoded = new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.ISO_8859_1);
        assertFalse(stored.contains("refresh-one") || decoded.contains("refresh-one") || decoded.contains("\"token\""));

        assertEquals("refresh-one", dao.getSingle().getRefreshToken());

        token.setRefreshToken("refresh-two");
        dao.replace(token);
        // A count of 1 shows that replacing a token with the same id overwrote the record and did
        // not add a second one.
        assertEquals(1, dao.count());
        assertEquals("refresh-two", dao.get(id).getRefreshToken());

        dao.delete(id);
        assertNull(dao.getSingle());
    }

    @Test
    public void aFailedEncryptionFailsTheSave() {
        // A stored cipher key of the wrong length makes every encryption throw.
        CoreApplication.context().getSharedPreferences("crypto", Context.MODE_PRIVATE).edit().putString("cipher_key", "AAAA").commit();
        // The DAO is built directly after the bad key is written, not taken from IocUtil.
        TokenDao dao = new TokenDaoImpl();
        try {
            dao.replace(new Token());
            fail("replace must not report success when nothing could be stored");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aReplacedRecordIsNeverMissingForAReader() {
        TokenDao dao = IocUtil.inject(TokenDao.class);
        Token token = new Token();
        token.setToken("header.payload.signature");
        dao.replace(token);

        List<Token> seen = new ArrayList<>();
        // This listener runs on every change to the "Token" preferences while replace runs, and
        // records what getSingle returns at that moment. A null entry would mean the old value was
        // removed before the new one was written.
        SharedPreferences.OnSharedPreferenceChangeListener reader = (prefs, key) -> seen.add(dao.getSingle());
        SharedPreferences prefs = CoreApplication.context().getSharedPreferences("Token", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(reader);
        dao.replace(token);
        prefs.unregisterOnSharedPreferenceChangeListener(reader);

        // A non-empty list shows that the listener actually fired during the replace.
        assertFalse(seen.isEmpty());
        for (Token read : seen) {
            assertNotNull("a reader found no token while it was replaced", read);
        }
    }
}
