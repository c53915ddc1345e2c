// Stand-in for Facebook Conceal's com.facebook.crypto.Entity
// (Conceal's native code cannot load on the JVM that runs Robolectric).
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

/**
 * Names what a ciphertext belongs to; bound to it as associated data, so a ciphertext decrypts
 * only under the entity it was made with.
 */
public class Entity {

    private final String name;

    private Entity(String name) {
        this.name = name;
    }

    public static Entity create(String name) {
        return new Entity(name);
    }

    byte[] getBytes() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
