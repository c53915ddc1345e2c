package com.drabevo.vsuite.android.core.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.model.entity.ModelBase;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.LogUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Manages the data persistence
 */
public abstract class DaoImpl<T extends ModelBase> implements Dao<T> {

    /**
     * Built with a 256-bit key held in shared preferences; used only when encrypted is true.
     */
    private final Crypto crypto;

    private boolean encrypted = false;

    /**
     * Stores the type of the entity that will be persisted.
     */
    private Class<T> modelType;

    /**
     * Each entity type gets its own preferences file, named by the class simple name.
     */
    public DaoImpl(Class<T> clazz, boolean encrypted) {
        this.modelType = clazz;
        this.encrypted = encrypted;

        crypto = AndroidConceal.get()
                .createDefaultCrypto(new SharedPrefsBackedKeyChain(CoreApplication.context(), CryptoConfig.KEY_256));
    }

    /**
     * Clients of this class that wish to load the content of a record in the underlying shared preferences should use this method.
     *
     * @param tableName The name of the table.
     * @param id        The ID of the record.
     * @return The contents of the particular record.
     */
    protected LinkedHashMap<String, Object> get(String tableName, String id) {
        // Reads from any named table, using this DAO's encryption setting and the id as the crypto
        // entity.
        return JsonUtil.toMap(decrypt(id, prefs(tableName).getString(id, null)));
    }

    /**
     * Extension of this class that wish to access the underlying shared preferences associated with this table should use this method.
     *
     * @param tableName The name of the table.
     * @return The shared preferences of the table.
     */
    protected SharedPreferences prefs(String tableName) {
        return CoreApplication.context()
                .getSharedPreferences(tableName, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // apply() writes asynchronously, so the file may not be empty on disk when this returns.
        SharedPreferences.Editor editor = prefs().edit();

        editor.clear();
        editor.apply();
    }

    @Override
    public long count() {
        List<String> idList = getIds();

        // getIds never returns null, so this is the number of keys in the file.
        return idList == null ? 0 : idList.size();
    }

    /**
     * Decrypts the given encrypted string that is associated with the given ID.
     *
     * @param id    The ID of the entity.
     * @param value The value to be decrypted.
     * @return The decrypted value, or the given value if decryption fails.
     */
    private String decrypt(String id, String value) {
        String result = value;

        if (encrypted) {
            if (result != null) {
                try {
                    // The id is bound as the entity, so a value decrypts only under the id it was
                    // stored with.
                    Entity entity = Entity.create(id);
                    byte[] cipherText = Base64.decode(result, Base64.NO_WRAP);
                    byte[] newPlainText = crypto.decrypt(cipherText, entity);
                    result = new String(newPlainText);
                } catch (KeyChainException | CryptoInitializationException | IOException e) {
                    // On failure the still-encoded value is returned, and the JSON parse that
                    // follows will see ciphertext.
                    LogUtil.e("Exception occurred during decrypt.", e);
                }
            }
        }

        return result;
    }

    @Override
    public void delete(String id) {
        SharedPreferences.Editor editor = prefs().edit();

        editor.remove(id);

        editor.apply();
    }

    /**
     * Encrypts the given string that is associated with the given ID.
     *
     * @param id    The ID of the entity.
     * @param value The value to be encrypted.
     * @return The encrypted value; a failed encryption throws.
     */
    private String encrypt(String id, String value) {
        String result = value;

        if (encrypted) {
            if (result != null) {
                try {
                    Entity entity = Entity.create(id);
                    // Encodes with the platform default charset, and decrypt builds the string the
                    // same way, so the two must stay matched.
                    byte[] cipherText = crypto.encrypt(result.getBytes(), entity);
                    result = Base64.encodeToString(cipherText, Base64.NO_WRAP);
                } catch (KeyChainException | CryptoInitializationException | IOException e) {
                    LogUtil.e("Exception occurred during encrypt.", e);
                    // On failure nothing is stored, neither null nor plaintext, and the save fails.
                    throw new RuntimeException(e);
                }
            }
        }

        return result;
    }

    @Override
    public boolean exists(String id) {
        return prefs().contains(id);
    }

    @Override
    public List<T> get() {
        // Every key in the file is loaded, so one unreadable entry makes the whole call fail.
        List<T> data = new LinkedList<>();

        for (String id : getIds()) {
            data.add(get(id));
        }

        return data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(String id) {
        String encoded = prefs().getString(id, null);
        if (encoded != null) {
            encoded = decrypt(id, encoded);
            // A value that will not parse throws with the generic user-facing message instead of
            // returning null.
            return (T) Preconditions.checkNotNull(JsonUtil.fromJson(encoded, modelType),
                    ResourceUtil.getString(R.string.user_unhandled_exception));
        }

        return null;
    }

    /**
     * Gets the IDs that we have saved to the shared preferences.
     *
     * @return the IDs that we have for a given entity type.
     */
    private List<String> getIds() {
        Map<String, ?> prefMap = prefs().getAll();
        Set<String> keys = prefMap.keySet();

        // Key order follows the preferences map and is not stable.
        return new LinkedList<>(keys);
    }

    @Override
    public T getSingle() {
        List<String> ids = getIds();
        // An empty file gives null; more than one key throws, so singleton types must hold exactly
        // one record.
        if (ids != null && ids.size() != 0) {
            if (ids.size() > 1) {
                throw new RuntimeException("More than one record found for singleton entity type" + modelType.getSimpleName());
            } else {
                return get(ids.get(0));
            }
        }

        return null;
    }

    /**
     * Extension of this class that wish to access the underlying shared preferences associated with this table should use this method.
     *
     * @return The shared preferences named after the entity type.
     */
    protected SharedPreferences prefs() {
        return prefs(modelType.getSimpleName());
    }

    @Override
    public List<T> replace(List<T> data) {
        SharedPreferences.Editor editor = prefs().edit();

        for (T dto : data) {
            replace(dto, editor);
        }

        editor.apply();

        return data;
    }

    @Override
    @SuppressWarnings("all")
    public T[] replace(T... data) {
        SharedPreferences.Editor editor = prefs().edit();

        for (T dto : data) {
            replace(dto, editor);
        }

        editor.apply();

        return data;
    }

    /**
     * Adds the data that resides in the given DTO instance as a new row of data using the given shared preferences editor.
     *
     * @param dto    The DTO to save data from.
     * @param editor The editor to insert the record through.
     * @return The DTO that was saved with the correct ID set.
     */
    private T replace(T dto, SharedPreferences.Editor editor) {
        // Ids and timestamps are filled in on the passed object itself, so the caller sees them
        // afterwards.
        if (TextUtils.isEmpty(dto.getId())) {
            dto.setId(UUID.randomUUID().toString());
        }

        if (dto.getCreated() == null) {
            dto.setCreated(DateUtil.now());
        }

        if (dto.getUpdated() == null) {
            dto.setUpdated(DateUtil.now());
        }

        // The old value is removed through the same editor as the put below, so a reader sees the
        // old record or the new one, never none.
        T orig = get(dto.getId());
        if (orig != null) {
            editor.remove(dto.getId());
        }

        // Stored under its id as JSON, encrypted with the id as the crypto entity.
        editor.putString(dto.getId(), encrypt(dto.getId(), JsonUtil.toJson(dto)));

        return dto;
    }

    @Override
    public T replace(T data) {
        SharedPreferences.Editor editor = prefs().edit();

        T result = replace(data, editor);

        editor.apply();

        return result;
    }
}
