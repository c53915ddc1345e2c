/*
 * Checks that JsonUtil.getJwt reads the claims of the token stored through TokenDao, including a
 * nested user object. Also checks that GzipUtil decompresses Base64 gzip data back to the exact
 * UTF-8 text.
 */
package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.core.api.dto.JwtBodyDto;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.entity.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void readsTheClaimsOfTheStoredJwt() {
        // Unpadded base64url whose payload encoding holds URL-safe characters.
        String payload = "{\"sub\":\"263771234567\",\"iat\":1000,\"exp\":4600,\"user\":{\"participantId\":\"P?>7\"},\"scope\":\"agent\"}";
        // JWT segments use unpadded base64url, so the encoder is set to match.
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String jwt = encoder.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
        Token token = new Token();
        token.setToken(jwt);
        // getJwt takes no argument and reads from the store, so the token must be saved first.
        IocUtil.inject(TokenDao.class).replace(token);

        JwtBodyDto claims = JsonUtil.getJwt();

        assertEquals("263771234567", claims.getSub());
        // The "iat" and "exp" claims surface as the issue and expiry timestamps.
        assertEquals(1000, claims.getIssueTimestamp());
        assertEquals(4600, claims.getExpiryTimestamp());
        assertEquals("P?>7", claims.getUser().getParticipantId());
    }

    @Test
    public void gzipBase64RoundTrips() throws Exception {
        // The non-ASCII characters make the round trip fail if any step decodes with a charset
        // other than UTF-8.
        String text = "{\"title\":\"Menü — Cash In\"}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer; reading the bytes before the close would
        // give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }

        assertEquals(text, GzipUtil.decompressFromBase64(Base64.getEncoder().encodeToString(bytes.toByteArray())));
    }
}
