// Stand-in for the app's back-end (NG API family): device verification, first PIN, login and tokens.
package com.drabevo.vsuite.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in half of the stand-in server (paths under public/ and authentication/refreshToken).
 * Every method answers the JSON map the app reads; declines carry a responseCode other than 000.
 */
class AuthEndpoints {

    static final int KEY_COUNT = 10;

    private final Store store;
    private final byte[] secret = Crypto.newSecret();

    AuthEndpoints(Store store) {
        this.store = store;
    }

    /** The agent and instance a valid, unexpired Bearer JWT names, else null. */
    static class Session {
        Store.Agent agent;
        String instanceId;
    }

    /** POST verification: sends a verification OTP to a known agent. */
    Map<String, Object> initiate(String instanceId, Map<String, Object> body) {
        String msisdn = Json.string(body, "username");
        Store.Agent agent = store.agent(msisdn);
        if (agent == null) {
            return answer("014", "Unknown agent MSISDN " + msisdn);
        }
        Store.Instance instance = store.instances.computeIfAbsent(instanceId, id -> new Store.Instance());
        instance.msisdn = agent.msisdn;
        instance.otpId = UUID.randomUUID().toString();
        instance.otp = Crypto.newOtp();
        instance.otpReference = Crypto.newReference();
        store.sendSms(agent.msisdn, "OTP", instance.otp, instance.otpReference);
        Map<String, Object> result = answer("000", "Verification OTP sent");
        result.put("verificationOtp", Json.of("id", instance.otpId, "displayReference", instance.otpReference));
        return result;
    }

    /** PUT verification: checks the OTP, then hands the instance its keys (and a reset OTP if no PIN is set). */
    Map<String, Object> complete(String instanceId, Map<String, Object> body) {
        Store.Instance instance = store.instances.get(instanceId);
        Store.Agent agent = store.agent(Json.string(body, "username"));
        Map<String, Object> result;
        if (instance == null || instance.otp == null || agent == null || !agent.msisdn.equals(instance.msisdn)
                || !instance.otpId.equals(Json.string(body, "tokenId")) || !instance.otp.equals(Json.string(body, "tokenValue"))) {
            result = answer("012", "Invalid OTP");
            if (instance != null) {
                result.put("verificationOtp", Json.of("id", instance.otpId, "displayReference", instance.otpReference));
            } else {
                result.put("verificationOtp", Json.of());
            }
            return result;
        }
        result = answer("000", "Device verified");
        result.put("verificationOtp", Json.of("id", instance.otpId, "displayReference", instance.otpReference));
        instance.otp = null;
        instance.keys = new ArrayList<>();
        List<Map<String, Object>> cryptoData = new ArrayList<>();
        for (int i = 0; i < KEY_COUNT; i++) {
            instance.keys.add(Crypto.newKeyHex());
            cryptoData.add(Json.of("index", i, "key", instance.keys.get(i)));
        }
        result.put("cryptoData", cryptoData);
        if (agent.pin == null) {
            instance.resetOtpId = UUID.randomUUID().toString();
            instance.resetOtp = Crypto.newOtp();
            instance.resetOtpReference = Crypto.newReference();
            store.sendSms(agent.msisdn, "PIN OTP", instance.resetOtp, instance.resetOtpReference);
            result.put("responseCode", "001");
            result.put("responseDescription", "Device verified, set a PIN with the OTP sent");
            result.put("credentialResetOtp", Json.of("id", instance.resetOtpId, "displayReference", instance.resetOtpReference));
        }
        return result;
    }

    /** POST resetPassword: checks the reset OTP and stores the PIN from the encrypted PIN block. */
    Map<String, Object> resetPassword(Map<String, Object> body) {
        Store.Instance instance = store.instances.get(Json.string(body, "applicationInstanceId"));
        Store.Agent agent = verifiedAgent(instance, Json.string(body, "username"));
        if (agent == null) {
            return answer("012", "Device not verified for this MSISDN");
        }
        if (instance.resetOtp == null || !instance.resetOtpId.equals(Json.string(body, "credentialResetOtpId"))
                || !instance.resetOtp.equals(Json.string(body, "tokenValue"))) {
            return answer("012", "Invalid OTP");
        }
        String pin = decryptPin(instance, body, "newEncryptedPassword");
        if (pin == null) {
            return answer("030", "Invalid PIN block");
        }
        agent.pin = pin;
        agent.failedAttempts = 0;
        agent.locked = false;
        instance.resetOtp = null;
        System.out.println("PIN set for " + agent.msisdn);
        return answer("000", "PIN set");
    }

    /** POST login: with encryptedPassword checks the PIN, with refreshToken checks that token. */
    Map<String, Object> login(Map<String, Object> body) {
        Store.Instance instance = store.instances.get(Json.string(body, "applicationInstanceId"));
        Store.Agent agent = verifiedAgent(instance, Json.string(body, "username"));
        if (agent == null) {
            return answer("012", "Device not verified for this MSISDN");
        }
        if (agent.locked) {
            Map<String, Object> result = answer("062", "Account locked");
            result.put("userLocked", true);
            return result;
        }
        String refreshToken = Json.string(body, "refreshToken");
        if (refreshToken != null) {
            Store.RefreshToken stored = store.refreshTokens.get(refreshToken);
            if (stored == null || !stored.msisdn.equals(agent.msisdn) || !stored.instanceId.equals(Json.string(body, "applicationInstanceId"))
                    || stored.expiresAt < System.currentTimeMillis()) {
                return answer("012", "Invalid refresh token");
            }
            return loggedIn(agent, stored.instanceId);
        }
        if (agent.pin == null) {
            return answer("012", "No PIN set");
        }
        String pin = decryptPin(instance, body, "encryptedPassword");
        if (!agent.pin.equals(pin)) {
            agent.failedAttempts++;
            long remaining = store.settingLong("MAX_PIN_ATTEMPTS", 3) - agent.failedAttempts;
            if (remaining <= 0) {
                agent.locked = true;
                Map<String, Object> result = answer("075", "PIN tries exceeded");
                result.put("attemptsExceeded", true);
                result.put("remainingAttempts", 0);
                return result;
            }
            Map<String, Object> result = answer("055", "Incorrect PIN");
            result.put("remainingAttempts", remaining);
            return result;
        }
        agent.failedAttempts = 0;
        return loggedIn(agent, Json.string(body, "applicationInstanceId"));
    }

    /** GET authentication/refreshToken for a signed-in session. */
    Map<String, Object> refreshToken(Session session) {
        String token = UUID.randomUUID().toString();
        Store.RefreshToken stored = new Store.RefreshToken();
        stored.msisdn = session.agent.msisdn;
        stored.instanceId = session.instanceId;
        stored.expiresAt = System.currentTimeMillis() + 1000 * store.settingLong("REFRESH_TOKEN_SECONDS", 86400);
        store.refreshTokens.put(token, stored);
        return Json.of("refreshToken", token);
    }

    /** The session of an "Authorization: Bearer <jwt>" header, or null when missing, forged or expired. */
    Session session(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String payload = Crypto.verifiedJwtPayload(authorization.substring(7).trim(), secret);
        if (payload == null) {
            return null;
        }
        Map<String, Object> claims = Json.map(payload);
        Object exp = claims.get("exp");
        if (!(exp instanceof Number) || ((Number) exp).longValue() <= System.currentTimeMillis() / 1000) {
            return null;
        }
        Session session = new Session();
        session.agent = store.agent(Json.string(claims, "sub"));
        session.instanceId = Json.string(claims, "instanceId");
        return session.agent == null ? null : session;
    }

    private Map<String, Object> loggedIn(Store.Agent agent, String instanceId) {
        long iat = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = Json.of(
                "sub", agent.msisdn,
                "iat", iat,
                "exp", iat + store.settingLong("SESSION_LENGTH_SECONDS", 900),
                "instanceId", instanceId,
                "user", Json.of("participantId", agent.participantId, "firstName", agent.firstName, "lastName", agent.lastName));
        Map<String, Object> result = answer("000", "Login successful");
        result.put("jwtToken", Crypto.jwt(Json.write(claims), secret));
        System.out.println("Login " + agent.msisdn);
        return result;
    }

    /** The agent the verified instance belongs to, when the username names that agent. */
    private Store.Agent verifiedAgent(Store.Instance instance, String username) {
        Store.Agent agent = store.agent(username);
        if (instance == null || instance.keys == null || agent == null || !agent.msisdn.equals(instance.msisdn)) {
            return null;
        }
        return agent;
    }

    /** dukptKsn is the server's own key index; the PIN block's account number is the username. */
    private String decryptPin(Store.Instance instance, Map<String, Object> body, String field) {
        try {
            int index = Integer.parseInt(Json.string(body, "dukptKsn"));
            String encrypted = Json.string(body, field);
            if (index < 0 || index >= instance.keys.size() || encrypted == null) {
                return null;
            }
            return Crypto.decryptPin(instance.keys.get(index), encrypted, Json.string(body, "username"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A response with just a code and description (also used for successes). */
    static Map<String, Object> answer(String code, String description) {
        return Json.of("responseCode", code, "responseDescription", description);
    }
}
