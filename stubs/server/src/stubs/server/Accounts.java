// Stand-in for the app's server used in runs and tests: users, email codes, tokens and each user's pushed day events.
package stubs.server;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;

/** Accounts, kept in memory. A refusal is thrown as Fail and becomes a BaseResult. */
final class Accounts {
    static final int EXPIRED = 10002, FAILED = 10001;

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** Serialized (with nulls) it is the member object UserInfo parses; transient fields stay on the server. */
    static final class User {
        String birthday, cookie = "", email, headIcon, invitationCode, lastAsyncMD5, nickName, phone;
        int delFlag, id;
        boolean enableSync = true;
        transient String password, invitedBy;
        transient JsonArray events = new JsonArray();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new HashMap<>(); // email -> {code, smsType, expiry millis}
    private final Map<String, User> users = new HashMap<>();     // email -> user
    private final Map<String, String> tokens = new HashMap<>();  // token -> email
    private int nextId = 1000;

    synchronized void reset() { users.clear(); tokens.clear(); codes.clear(); }

    synchronized void expireTokens() { tokens.clear(); }

    /** smsType 1 = register (email must be new), 4 = find password (email must exist). Returns the code. */
    synchronized String sendCode(String email, String smsType) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(FAILED, "Invalid email");
        boolean known = users.containsKey(email);
        if ("1".equals(smsType) && known) throw new Fail(FAILED, "Email already registered");
        if ("4".equals(smsType) && !known) throw new Fail(FAILED, "Email not registered");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, new String[]{code, smsType, "" + (System.currentTimeMillis() + 600_000)});
        return code;
    }

    /** A code is good once, for its purpose, for 10 minutes. */
    private void useCode(String email, String code, String smsType) {
        String[] c = codes.get(email);
        if (c == null || !c[0].equals(code) || !c[1].equals(smsType)) throw new Fail(FAILED, "Wrong code");
        codes.remove(email);
        if (System.currentTimeMillis() > Long.parseLong(c[2])) throw new Fail(FAILED, "Code expired");
    }

    private static String checked(String password) {
        if (password.length() < 6) throw new Fail(FAILED, "Password too short");
        return hash(password);
    }

    synchronized void register(String email, String code, String password, String invitationCode) {
        if (users.containsKey(email)) throw new Fail(FAILED, "Email already registered");
        String pw = checked(password);
        useCode(email, code, "1");
        User u = new User();
        u.id = nextId++;
        u.email = email;
        u.password = pw;
        u.nickName = email.substring(0, email.indexOf('@'));
        u.invitationCode = Integer.toString(u.id * 7919, 36).toUpperCase();
        u.invitedBy = invitationCode;
        users.put(email, u);
    }

    /** Returns the user; a new token for it is put in token[0]. */
    synchronized User login(String email, String password, String[] token) {
        User u = users.get(email);
        if (u == null || !u.password.equals(hash(password))) throw new Fail(FAILED, "Wrong email or password");
        token[0] = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token[0], email);
        return u;
    }

    /** The token's user, else Fail 10002. */
    synchronized User byToken(String token) {
        User u = token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
        if (u == null) throw new Fail(EXPIRED, "Token expired, please log in again");
        return u;
    }

    private User owner(String token, String userId, String email) {
        User u = byToken(token);
        if (!String.valueOf(u.id).equals(userId) || !u.email.equals(email)) throw new Fail(FAILED, "User mismatch");
        return u;
    }

    /** Sets a new password with a code; the account's sessions must log in again. */
    synchronized void findPassword(String email, String code, String password) {
        if (!users.containsKey(email)) throw new Fail(FAILED, "Email not registered");
        String pw = checked(password);
        useCode(email, code, "4");
        users.get(email).password = pw;
        tokens.values().removeIf(email::equals);
    }

    /** The app's change-password form has no old-password field: it sends the new password and its confirmation. */
    synchronized void updatePassword(String token, String userId, String email, String password, String newPassword) {
        User u = owner(token, userId, email);
        if (!password.equals(newPassword)) throw new Fail(FAILED, "Passwords differ");
        u.password = checked(newPassword);
    }

    /** Log off = delete the account with its events and tokens. */
    synchronized void logOff(String token) {
        User u = byToken(token);
        users.remove(u.email);
        tokens.values().removeIf(u.email::equals);
    }

    /** Replaces the user's events and records the MD5 of their compact Gson JSON, as the app hashes them. */
    synchronized void pushEvents(String token, String userId, String email, JsonArray data) {
        User u = owner(token, userId, email);
        for (JsonElement e : data)
            if (!e.isJsonObject() || !e.getAsJsonObject().has("eventName")) throw new Fail(FAILED, "Bad event");
        u.events = data.deepCopy();
        u.lastAsyncMD5 = digest("MD5", new Gson().toJson(data));
    }

    synchronized JsonArray pullEvents(String token, String userId, String email) {
        return owner(token, userId, email).events.deepCopy();
    }

    private static String hash(String password) { return digest("SHA-256", "stub:" + password); }

    static String digest(String alg, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
