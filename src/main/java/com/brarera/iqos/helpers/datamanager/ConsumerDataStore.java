/*
 * Persists a user's profile, external profile, content lists and paired device addresses as files
 * under the app's data storage directory, caching each value in memory and reloading the per-user
 * files together when a getter finds its cache empty. Profiles are stored as doubly encrypted
 * SealedObjects under an AES key created alongside an Android Keystore RSA pair, while content
 * strings and paired addresses use plain Java serialization. init must run first, since it loads
 * or creates that key. Encrypted reads fall back through older password-derived formats and
 * rewrite legacy files with the newer key. Profile setters notify registered DataChangeListeners.
 */
package com.brarera.iqos.helpers.datamanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.ZipManager;
import com.brarera.iqos.data.content.ContentInfo;
import com.brarera.iqos.data.content.StoredItem;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.device.StorageKeys;
import com.brarera.store.PMIAPPM05400.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class ConsumerDataStore extends ComponentBase {
    /**
     * These .db names are joined directly onto the prefix from getUserDataDir, with no separator
     * added here, and the result is resolved against getDataStorageDir by getFile; the two profile
     * files are encrypted, the others are read back as serialized strings.
     */
    public static final String EXTERNAL_CONSUMER_DB_NAME = "external_consumer.db";
    public static final String CONSUMER_DB_NAME = "consumer.db";
    public static final String USER_CONTENT_IDS_DB_NAME = "user_content_ids.db";
    public static final String USER_CONTENT_DB_NAME = "user_content.db";
    public static final String USER_ASSIGNED_CONTENT_IDS_DB_NAME = "user_assigned_content_ids.db";
    public static final String DGT_CONTENT_DIR = "dgt_content";
    /**
     * Ends in a slash so a file name can be appended directly.
     */
    public static final String DGT_DOWNLOADED_DIR = DGT_CONTENT_DIR + "/downloaded/";
    private static final String TAG = ConsumerDataStore.class.getSimpleName();
    /**
     * Input to derivePasswordKey for the legacy CBC and ECB formats; unlike aesKey it does not
     * depend on the device keystore, so it yields the same key on every run.
     */
    private static final String ENCRYPTION_PASSWORD = "PASSWORDILOVEIQOSANDYORMOM";
    /**
     * Shared by the legacy and the keystore-backed formats; every reader and writer using it pairs
     * it with the cached IV from getIvParameterSpec.
     */
    private static final String AES_CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Only loadEncryptedDataInsecure uses this mode, as the last fallback when a CBC read hits a
     * corrupted stream.
     */
    @Deprecated
    private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Created once on first key derivation and kept for the process, so every derivation with the
     * same password yields the same key; being static it also survives reset.
     */
    private static byte[] salt;
    /**
     * Built lazily from the first cipher's block size and then shared by all AES/CBC ciphers in
     * both directions, so a file written with it decrypts only with the same IV.
     */
    private static IvParameterSpec iv;
    /**
     * Cleared by reset, so the next getInstance builds a fresh store whose keys and caches have to
     * be loaded again.
     */
    private static ConsumerDataStore instance = null;
    /**
     * Raw AES key for the keystore-backed format, either fetched from DeviceManager or freshly
     * generated by createKeyPair; stays null below KitKat or when key setup throws.
     */
    private byte[] aesKey;
    /**
     * loadFromDisk retries loadKeyPair while this, privateKey or aesKey is still null;
     * createKeyPair uses it to wrap the AES key.
     */
    private PublicKey publicKey;
    private PrivateKey privateKey;
    private ConsumerProfile consumerProfile;
    private ExternalConsumerProfile externalConsumerProfile;
    /**
     * Raw JSON strings as last loaded or written; null means not loaded, so the matching getter
     * triggers loadFromDisk.
     */
    private String userContent, userContentIds, userAssignedContentIds;
    /**
     * Guarded by synchronizing on the list itself in notifyListeners, addListener and
     * removeListener.
     */
    private final List<DataChangeListener> listeners = new ArrayList<>();
    /**
     * Lazily loaded from a file shared by all users, since its name carries no user-data prefix.
     */
    private Collection<String> pairedAddresses;
    private static final String PAIRED_ADDRESSES_DB_NAME = "os_paired_addresses.db";

    /**
     * Receives the kind of change after a profile setter has updated the cache and attempted the
     * write.
     */
    public interface DataChangeListener {
        void onDataChanged(ContentStore.DataChangeType dataChangeType);
    }

    @Override
    public void reset() {
        clear();
        // Nulling instance makes the next getInstance create a new store, which needs init again
        // before it can decrypt profiles.
        instance = null;
    }

    @NonNull
    public static ConsumerDataStore getInstance() {
        if (instance == null) {
            instance = new ConsumerDataStore();
        }
        return instance;
    }

    private ConsumerDataStore() {
    }

    @Override
    public void init() {
        loadKeyPair();
        loadFromDisk();
    }

    /**
     * Looks up the keystore RSA entry under a fixed alias; if present, the AES key is taken from
     * DeviceManager's stored secret, otherwise createKeyPair generates both. Below KitKat, or if
     * any step throws, the key fields keep their previous values and the exception is only
     * printed.
     */
    private void loadKeyPair() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with a null parameter is how the AndroidKeyStore provider is opened; it has
            // no file or password.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry("SOMETHINGS_RANDOM_HELLO_TO_YOU_2", null);
            // Any other result, including null when the alias is absent, leads to key creation.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                aesKey = DeviceManager.getInstance().loadAdvertisementSecret();
                Log.wtf(TAG, "GENERATED AES size=" + aesKey.length);
            } else {
                createKeyPair();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generates an AES key and an RSA pair held in the Android Keystore, stores the AES key
     * encrypted with the RSA public key through DeviceManager, and keeps the raw AES bytes in
     * aesKey for this session. Does nothing when the alias already exists, even if that entry is
     * not a private key entry, so the key fields then stay unset.
     */
    private void createKeyPair() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            if (keyStore.getEntry("SOMETHINGS_RANDOM_HELLO_TO_YOU_2", null) == null) {

                // No keystore provider is named for the AES key, so its raw bytes stay available
                // to wrap with RSA and to build SecretKeySpec later.
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
                keyGenerator.init(256);
                SecretKey secretKey = keyGenerator.generateKey();

                KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                // Uses the inherited context; the alias must match the one loadKeyPair looks up,
                // or every start would generate a new key and lose access to files written
                // earlier.
                kpg.initialize(new KeyPairGeneratorSpec.Builder(context)
                        .setAlias("SOMETHINGS_RANDOM_HELLO_TO_YOU_2")
                        .setSubject(new X500Principal("CN=YourSomethingRandom2"))
                        .setSerialNumber(BigInteger.valueOf(666))
                        .setStartDate(new Date())
                        .setKeySize(1024)
                        .setEndDate((new SimpleDateFormat("MM.yyyy")).parse( "10.2050"))
                        .build());

                KeyPair kp = kpg.generateKeyPair();
                publicKey = kp.getPublic();
                privateKey = kp.getPrivate();
                // The wrapped key is stored before aesKey is set; on the next start loadKeyPair
                // reads it back through DeviceManager.loadAdvertisementSecret.
                DeviceManager.getInstance().storeAdvertisementSecret(DeviceManager.encryptRsa(secretKey.getEncoded(), publicKey));
                aesKey = secretKey.getEncoded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public ConsumerProfile getConsumerProfile() {
        if (!FeatureFlags.isSingleUserMode()) {
            if (AppPreferences.getInstance().isUnregisteredUser()) {
                consumerProfile = null;
            }
        }

        if (consumerProfile == null) {
            loadFromDisk();
        }
        return consumerProfile;
    }
    /**
     * Only drops the cache; the file stays, so the next getConsumerProfile reloads it.
     */
    public void clearConsumerProfile() {
        consumerProfile = null;
    }
    /**
     * Copies the cached profile without loading from disk, so it returns null until something has
     * filled the cache; clone failures are logged and also give null.
     */
    public ConsumerProfile cloneConsumerProfile() {
        if (consumerProfile != null) {
            try {
                return consumerProfile.clone();
            } catch (CloneNotSupportedException e) {
                FileLogger.logException(e);
            }
        }
        return null;
    }

    /**
     * Refills every per-user cache at once, overwriting values already in memory with what is on
     * disk (null for missing or unreadable files), and is skipped entirely when there is no user
     * prefix. markSecured is called after the encrypted reads; loadEncryptedData checks it through
     * isSecured to choose between the legacy path with migration and the keystore-backed path.
     */
    private void loadFromDisk() {
        String userDataDir = getUserDataDir();
        if (userDataDir != null) {
            // Retried here because a getter can reach loadFromDisk before init, or after key setup
            // failed.
            if (privateKey == null || publicKey == null || aesKey == null) {
                loadKeyPair();
            }
            consumerProfile = (com.brarera.iqos.data.consumer.ConsumerProfile) loadEncryptedData(userDataDir + CONSUMER_DB_NAME);
            externalConsumerProfile = (ExternalConsumerProfile) loadEncryptedData(userDataDir + EXTERNAL_CONSUMER_DB_NAME);
            userContent = (String) loadData(userDataDir + USER_CONTENT_DB_NAME);
            userContentIds = (String) loadData(userDataDir + USER_CONTENT_IDS_DB_NAME);
            userAssignedContentIds = (String) loadData(userDataDir + USER_ASSIGNED_CONTENT_IDS_DB_NAME);
            DeviceManager.getInstance().markSecured();
        }
    }

    /**
     * Returns a name relative to the data storage directory, not an absolute path; resolve it with
     * getFile.
     */
    public String getUserContentIdsPath() {
        return getUserDataDir() + USER_CONTENT_IDS_DB_NAME;
    }

    /**
     * Null profiles and a missing user prefix are ignored silently. Otherwise the cache is
     * replaced, the profile written in the keystore-backed format, listeners told CONSUMER_PROFILE
     * and analytics refreshed, in that order, so listeners and analytics reading
     * getConsumerProfile see the new value.
     */
    public synchronized void setConsumerProfile(final com.brarera.iqos.data.consumer.ConsumerProfile consumerProfile) {
        if (consumerProfile != null) {
            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                this.consumerProfile = consumerProfile;
                persistEncryptedDataNew(consumerProfile, userDataDir + CONSUMER_DB_NAME);
                notifyListeners(ContentStore.DataChangeType.CONSUMER_PROFILE);
                AnalyticsTracker.getInstance().updateConsumptionProperties();
            }
        }
    }

    /**
     * Same sequence as setConsumerProfile for the external profile, ending with an analytics
     * birth-year update.
     */
    public synchronized void setExternalConsumerProfile(final ExternalConsumerProfile externalConsumerProfile) {
        if (externalConsumerProfile != null) {
            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                this.externalConsumerProfile = externalConsumerProfile;
                persistEncryptedDataNew(externalConsumerProfile, userDataDir + EXTERNAL_CONSUMER_DB_NAME);
                notifyListeners(ContentStore.DataChangeType.EXTERNAL_CONSUMER_PROFILE);
                AnalyticsTracker.getInstance().updateBirthYear();
            }
        }
    }

    @Nullable
    public ExternalConsumerProfile getExternalConsumerProfile() {

        if (externalConsumerProfile == null) {
            loadFromDisk();
        }

        if (externalConsumerProfile != null) {
            try {
                return externalConsumerProfile.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "Can't clone ExternalConsumerProfile", e);
            }
        }

        return null;
    }

    /**
     * Null is stored as an empty list so a later getPairedAddresses returns an empty collection
     * instead of reloading. The collection is serialized as given, so it must be Serializable; a
     * failed write is only logged.
     */
    public synchronized void setPairedAddresses(@Nullable Collection<String> pairedAddresses) {
        if (pairedAddresses == null) {
            pairedAddresses = Collections.emptyList();
        }
        this.pairedAddresses = pairedAddresses;
        persistData(pairedAddresses, PAIRED_ADDRESSES_DB_NAME);
    }

    @Nullable
    public synchronized Collection<String> getPairedAddresses() {
        if (pairedAddresses == null) {
            pairedAddresses = (Collection<String>) loadData(PAIRED_ADDRESSES_DB_NAME);
        }
        return pairedAddresses;
    }

    /**
     * The feature flag chooses between the app's external and internal files directory, and the
     * subdirectory name comes from a string resource. mkdir creates only the last level and its
     * result is not checked.
     */
    public File getDataStorageDir() {
        File file;
        if (FeatureFlags.useExternalStorage()) {
            file = new File(context.getExternalFilesDir(null), context.getString(R.string.DataStorageDir));
        } else {
            file = new File(context.getFilesDir(), context.getString(R.string.DataStorageDir));
        }
        if (!file.exists())
            file.mkdir();
        return file;
    }

    /**
     * Writes one object with plain Java serialization, replacing the file's contents. Null data is
     * skipped with a warning, leaving any existing file untouched; I/O failures are logged and not
     * reported to the caller.
     */
    private void persistData(Object data, final String fileName) {
        if (data == null) {
            Log.w(TAG, "Data is null for file: " + fileName);
            return;
        }
        long startTime = System.currentTimeMillis();
        OutputStream fout = null;
        ObjectOutputStream oos = null;
        try {
            fout = new FileOutputStream(getFile(fileName));
            oos = new ObjectOutputStream(fout);
            oos.writeObject(data);
        } catch (IOException exc) {
            FileLogger.logException(exc);
        } finally {
            IoUtils.closeQuietly(fout);
            IoUtils.closeQuietly(oos);
        }

        FileLogger.logDebug(TAG, "Data for: " + fileName + " stored in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Runs PBKDF2 with HMAC-SHA1, 1000 iterations, over the password and the static salt,
     * producing a 128-bit (16-byte) AES key. Because both inputs are fixed for the process, the
     * legacy writer and readers derive the identical key.
     */
    private static byte[] derivePasswordKey(final String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (salt == null) {
            salt = new byte[16];
        }
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1000, 128);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return f.generateSecret(spec).getEncoded();
    }

    /**
     * Builds the IV from the first getBlockSize() bytes of a fixed literal, 16 bytes for AES, and
     * caches it, so later calls ignore the cipher passed in.
     */
    private static IvParameterSpec getIvParameterSpec(final Cipher cipher) {
        if (iv == null) {
            byte[] bytes = "eBSpaIuXtARoVnuKXsVN".getBytes();
            int size = cipher.getBlockSize();
            byte[] ivData = new byte[size];
            System.arraycopy(bytes, 0, ivData, 0, size);
            iv = new IvParameterSpec(ivData);
        }
        return iv;
    }

    /**
     * Writes data in the legacy password-key format: the object is sealed with the CBC cipher, and
     * the serialized SealedObject is encrypted again by the same cipher through
     * CipherOutputStream. SealedObject's doFinal resets the cipher to its initial state, so the
     * stream layer starts again from the same IV; loadEncryptedDataLegacy reverses both layers.
     */
    private void persistEncryptedData(final Serializable data, final String fileName) {
        if (data == null) {
            Log.w(TAG, "Data is null for file: " + fileName);
            return;
        }
        Log.d(TAG, "persistEncryptedData");
        long startTime = System.currentTimeMillis();
        OutputStream fout = null;
        ObjectOutputStream oos = null;
        try {
            // The file is opened, and so truncated, before the key is derived; a key failure
            // leaves it empty.
            fout = new FileOutputStream(getFile(fileName));
            SecretKeySpec key = new SecretKeySpec(derivePasswordKey(ENCRYPTION_PASSWORD), "AES");
            final Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, getIvParameterSpec(cipher));
            OutputStream cipherOutputStream = new CipherOutputStream(new BufferedOutputStream(fout), cipher);
            SealedObject sealedObject = new SealedObject(data, cipher);
            oos = new ObjectOutputStream(cipherOutputStream);
            oos.writeObject(sealedObject);
            oos.flush();
            FileLogger.logDebug(TAG, "WRITE Encrypted Data for: " + fileName);
        } catch (IOException exc) {
            FileLogger.logException(exc);
        } catch (InvalidKeySpecException | IllegalBlockSizeException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            FileLogger.logException(e);
        } finally {
            // The object stream must close before the file stream, since closing it closes
            // CipherOutputStream, which writes the final padded block.
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(fout);
        }
        FileLogger.logDebug(TAG, "Encrypted Data for: " + fileName + " stored in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Same two-layer layout as persistEncryptedData but keyed with aesKey from the keystore setup.
     * The key spec is built before the file is opened, so a null or empty aesKey throws
     * IllegalArgumentException here and the existing file is left intact.
     */
    private void persistEncryptedDataNew(final Serializable data, final String fileName) {
        if (data == null) {
            Log.w(TAG, "Data is null for file: " + fileName);
            return;
        }
        Log.d(TAG, "persistEncryptedDataNew");
        long startTime = System.currentTimeMillis();
        OutputStream fout = null;
        ObjectOutputStream oos = null;
        try {
            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
            fout = new FileOutputStream(getFile(fileName));
            final Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, getIvParameterSpec(cipher));
            OutputStream cipherOutputStream = new CipherOutputStream(new BufferedOutputStream(fout), cipher);
            SealedObject sealedObject = new SealedObject(data, cipher);
            oos = new ObjectOutputStream(cipherOutputStream);
            oos.writeObject(sealedObject);
            oos.flush();
            FileLogger.logDebug(TAG, "WRITE Encrypted Data for: " + fileName);
        } catch (IOException exc) {
            FileLogger.logException(exc);
        } catch (IllegalArgumentException | IllegalBlockSizeException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            FileLogger.logException(e);
        } finally {
            IoUtils.closeQuietly(oos);
            IoUtils.closeQuietly(fout);
        }
        FileLogger.logDebug(TAG, "Encrypted Data for: " + fileName + " stored in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Reads one Java-serialized object; returns null when the file is missing or fails to
     * deserialize, and the failure is only logged. Callers cast the result, so a file holding
     * another type throws ClassCastException in the caller.
     */
    private Object loadData(final String fileName) {
        long startTime = System.currentTimeMillis();
        FileInputStream fin = null;
        ObjectInputStream ois = null;
        Object data = null;
        try {
            File file = getFile(fileName);
            if (file.exists()) {
                fin = new FileInputStream(file);
                ois = new ObjectInputStream(fin);
                data = ois.readObject();
            }

        } catch (IOException | ClassNotFoundException e) {
            FileLogger.logException(e);
        } finally {
            IoUtils.closeQuietly(fin);
            IoUtils.closeQuietly(ois);
        }
        if (data == null) {
            FileLogger.logDebug(TAG, "No data was deserialized from " + fileName);
        } else {
            FileLogger.logDebug(TAG, "Data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }


    /**
     * Chooses the decoder by platform level and DeviceManager's secured flag. Before markSecured,
     * files are read with the password-derived key and, if something was read, rewritten at once
     * with aesKey. Below KitKat there is no keystore key, so the legacy format is both read and
     * kept. A StreamCorruptedException from either CBC reader, which ObjectInputStream raises when
     * the decrypted bytes lack a valid serialization header, triggers a last attempt with the ECB
     * reader.
     */
    private Object loadEncryptedData(final String fileName) {
        Object data = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!DeviceManager.getInstance().isSecured()) {
                    data = loadEncryptedDataLegacy(fileName);
                    // The instanceof check also rejects null, so a missing file is not recreated.
                    if (data instanceof Serializable) {
                        persistEncryptedDataNew((Serializable) data, fileName);
                    }
                } else {
                    data = loadEncryptedDataSecure(fileName);
                }
            } else {
                data = loadEncryptedDataLegacy(fileName);
            }
        } catch (StreamCorruptedException e) {
            //insecure
            FileLogger.logErrorWithCause(TAG, "Can't load encrypted data with new transformation", e);
            data = loadEncryptedDataInsecure(fileName);
        }
        return data;
    }

    /**
     * Decrypts the two layers written by persistEncryptedData: CipherInputStream removes the outer
     * CBC layer and SealedObject.getObject with the same cipher removes the inner one. Missing
     * files and most failures give null; only StreamCorruptedException is rethrown so
     * loadEncryptedData can fall back to the ECB format.
     */
    private Object loadEncryptedDataLegacy(final String fileName) throws StreamCorruptedException {
        long startTime = System.currentTimeMillis();
        FileInputStream fin = null;
        ObjectInputStream ois = null;
        Object data = null;
        try {
            final File file = getFile(fileName);
            if (file.exists()) {
                fin = new FileInputStream(file);
                SecretKeySpec key = new SecretKeySpec(derivePasswordKey(ENCRYPTION_PASSWORD), "AES");
                final Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, getIvParameterSpec(cipher));
                CipherInputStream cipherInputStream = new CipherInputStream(fin, cipher);
                ois = new ObjectInputStream(cipherInputStream);
                SealedObject r = (SealedObject) ois.readObject();
                if (r != null) {
                    data = r.getObject(cipher);
                }
            } else {
                FileLogger.logDebug(TAG, "Data not exist" + fileName);
            }
        } catch (IOException | ClassNotFoundException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            if (e instanceof StreamCorruptedException) {
                throw ((StreamCorruptedException) e);
            } else {
                FileLogger.logException(e);
            }
        } finally {
            IoUtils.closeQuietly(fin);
            IoUtils.closeQuietly(ois);
        }
        if (data == null) {
            FileLogger.logDebug(TAG, "No data was deserialized from encrypted " + fileName);
        } else {
            FileLogger.logDebug(TAG, "Encrypted data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }

    /**
     * Mirror of loadEncryptedDataLegacy for persistEncryptedDataNew output, using aesKey instead
     * of the password-derived key.
     */
    private Object loadEncryptedDataSecure(final String fileName) throws StreamCorruptedException {
        long startTime = System.currentTimeMillis();
        FileInputStream fin = null;
        ObjectInputStream ois = null;
        Object data = null;
        Log.d(TAG, "loadEncryptedDataSecureNew");
        try {
            final File file = getFile(fileName);
            if (file.exists()) {
                fin = new FileInputStream(file);
                SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
                final Cipher cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, getIvParameterSpec(cipher));
                CipherInputStream cipherInputStream = new CipherInputStream(fin, cipher);
                ois = new ObjectInputStream(cipherInputStream);
                SealedObject r = (SealedObject) ois.readObject();
                if (r != null) {
                    data = r.getObject(cipher);
                }
            } else {
                FileLogger.logDebug(TAG, "Data not exist" + fileName);
            }
        } catch (IOException | ClassNotFoundException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException e) {
            if (e instanceof StreamCorruptedException) {
                throw ((StreamCorruptedException) e);
            } else {
                FileLogger.logException(e);
            }
        } finally {
            IoUtils.closeQuietly(fin);
            IoUtils.closeQuietly(ois);
        }
        if (data == null) {
            FileLogger.logDebug(TAG, "No data was deserialized from encrypted " + fileName);
        } else {
            FileLogger.logDebug(TAG, "Encrypted data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }

    @Deprecated
    private Object loadEncryptedDataInsecure(final String fileName) {
        long startTime = System.currentTimeMillis();
        FileInputStream fin = null;
        ObjectInputStream ois = null;
        Object data = null;
        Log.d(TAG, "loadEncryptedDataInsecure");
        try {
            final File file = getFile(fileName);
            if (file.exists()) {
                fin = new FileInputStream(file);
                SecretKeySpec key = new SecretKeySpec(derivePasswordKey(ENCRYPTION_PASSWORD), "AES");
                final Cipher cipher = Cipher.getInstance(AES_ECB_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key);
                CipherInputStream cipherInputStream = new CipherInputStream(fin, cipher);
                ois = new ObjectInputStream(cipherInputStream);
                SealedObject r = (SealedObject) ois.readObject();
                if (r != null) {
                    data = r.getObject(cipher);
                }
            } else {
                FileLogger.logDebug(TAG, "Data not exist" + fileName);
            }
        } catch (IOException | ClassNotFoundException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            FileLogger.logException(e);
        } finally {
            IoUtils.closeQuietly(fin);
            IoUtils.closeQuietly(ois);
        }
        if (data == null) {
            FileLogger.logDebug(TAG, "No data was deserialized from encrypted insecure" + fileName);
        } else {
            FileLogger.logDebug(TAG, "Encrypted insecure data from: " + fileName + " loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        }
        return data;
    }

    @NonNull
    public File getFile(String fileName) {
        File dataStorageDir = getDataStorageDir();
        return new File(dataStorageDir, fileName);
    }

    /**
     * Merges a JSON array of ContentInfo into the stored user content and persists the merged
     * JSON. With nothing stored, the new array is kept as is. With isClearContent and a non-empty
     * ids array of StoredItem, the result is the new items plus stored items absent from them
     * whose id is still listed; otherwise new items are appended to stored ones, duplicates
     * included, and only the new items are returned. Null content or no user prefix returns null
     * without changes.
     */
    public List<ContentInfo> mergeUserContent(String userContent, final String ids, final boolean isClearContent) {
        List<ContentInfo> mergedList = null;
        if (userContent != null) {
            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                Gson gson = new Gson();
                java.lang.reflect.Type typeArrayOfCommon = new TypeToken<ArrayList<ContentInfo>>() {
                }.getType();

                String list = getUserContent();
                if (list != null && !list.isEmpty()) {
                    java.lang.reflect.Type typeArrayOfItems = new TypeToken<ArrayList<StoredItem>>() {
                    }.getType();
                    List<ContentInfo> storedList = gson.fromJson(list, typeArrayOfCommon);
                    mergedList = gson.fromJson(userContent, typeArrayOfCommon);
                    List<StoredItem> users = gson.fromJson(ids, typeArrayOfItems);
                    // For example, stored [A id1, B id2], new [C id3], ids [id2, id3] gives [C,
                    // B]: A is dropped because id1 is not listed, B is kept, C comes from the new
                    // content.
                    if (users != null && !users.isEmpty() && isClearContent) {
                        final Set<String> uids = (Set<String>) com.annimon.stream.Stream.of(users)
                                .map(item -> item.getId())
                                .collect(com.annimon.stream.Collectors.toSet());
                        // Absence from the new content is decided by ContentInfo equality through
                        // contains, while membership in ids is decided by id.
                        final List<ContentInfo> srclist = mergedList;
                        // keep stored items that are not in the new content but whose id is still assigned
                        List<ContentInfo> contentList = (List<ContentInfo>) com.annimon.stream.Stream.of(storedList)
                                .filter(item -> !srclist.contains(item) && uids.contains(item.getId()))
                                .collect(com.annimon.stream.Collectors.toList());
                        mergedList.addAll(contentList);
                        userContent = new Gson().toJson(mergedList);
                    } else {
                        storedList.addAll(mergedList);
                        userContent = new Gson().toJson(storedList);
                    }
                } else {
                    this.userContent = userContent;
                    mergedList = gson.fromJson(userContent, typeArrayOfCommon);
                }
                this.userContent = userContent;
                persistData(userContent, userDataDir + USER_CONTENT_DB_NAME);
            }
        }
        return mergedList;
    }

    /**
     * Keeps only stored entries whose id appears among items, drops every other entry, then caches
     * and persists the filtered JSON. For stored [A id1, B id2] and items [id2] the result is [B].
     * Returns null when items are null, there is no user prefix or nothing is stored.
     */
    public List<ContentInfo> removeUserContent(List<StoredItem> items) {
        List<ContentInfo> list = null;
        if (items != null) {
            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<ArrayList<ContentInfo>>() {
                }.getType();
                String storedUserContent = getUserContent();
                if (storedUserContent != null && !storedUserContent.isEmpty()) {
                    list = gson.fromJson(storedUserContent, type);
                    final Set<String> ids = (Set<String>) com.annimon.stream.Stream.of(items)
                            .map(item -> item.getId())
                            .collect(com.annimon.stream.Collectors.toSet());
                    list = (List<ContentInfo>) com.annimon.stream.Stream.of(list)
                            .filter(item -> ids.contains(item.getId()))
                            .collect(com.annimon.stream.Collectors.toList());
                    storedUserContent = new Gson().toJson(list, type);

                    this.userContent = storedUserContent;
                    persistData(userContent, userDataDir + USER_CONTENT_DB_NAME);
                }
            }
        }
        return list;
    }

    /**
     * Replaces the content JSON without merging; null or a missing user prefix leaves cache and
     * file unchanged.
     */
    public void setUserContent(String userContent) {
        if (userContent != null) {
            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                this.userContent = userContent;
                persistData(userContent, userDataDir + USER_CONTENT_DB_NAME);
            }
        }
    }

    /**
     * Writes empty strings rather than deleting the files, so the getters return "" instead of
     * reloading and mergeUserContent treats the content as nothing stored.
     */
    public void clearUserContent() {
        setUserContentIds("");
        setUserContent("");
    }

    /**
     * For an unregistered user the cache is discarded on every call, in single-user mode too, and
     * refilled from disk; otherwise disk is read only while the cache is null.
     */
    public String getUserContent() {
        if (AppPreferences.getInstance().isUnregisteredUser())
            userContent = null;
        if (userContent == null) {
            loadFromDisk();
        }
        return userContent;
    }

    /**
     * Same rules as setUserContent, for the id list file.
     */
    public void setUserContentIds(String userContentIds) {
        if (userContentIds != null) {
            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                this.userContentIds = userContentIds;
                persistData(userContentIds, userDataDir + USER_CONTENT_IDS_DB_NAME);
            }
        }
    }

    /**
     * Appends a JSON array of StoredItem to the stored id list unless isClearContent is set or
     * nothing is stored, in which case the new JSON replaces it. An empty new array returns before
     * anything changes. The cache is updated even without a user prefix, but then nothing is
     * written. For stored [id1] and new [id2], the result is [id1, id2] without clearing and [id2]
     * with it.
     */
    public void mergeUserContentIds(String userContentIds, final boolean isClearContent) {
        if (userContentIds != null) {
            Gson gson = new Gson();
            java.lang.reflect.Type typeArrayOfItems = new TypeToken<ArrayList<StoredItem>>() {
            }.getType();

            List<StoredItem> papaList = gson.fromJson(userContentIds, typeArrayOfItems);
            if (papaList.isEmpty()) { return;}
            String data = getUserContentIds();
            List<StoredItem> mamaList = gson.fromJson(data, typeArrayOfItems);
            if (mamaList != null && !isClearContent) {
                mamaList.addAll(papaList);
                this.userContentIds = gson.toJson(mamaList);
            } else {
                this.userContentIds = userContentIds;
            }

            String userDataDir = getUserDataDir();
            if (userDataDir != null) {
                persistData(this.userContentIds, userDataDir + USER_CONTENT_IDS_DB_NAME);
            }

        }
    }

    /**
     * Opens the URL through the HttpInstrumentation wrapper and passes the response stream to
     * ZipManager with the user prefix and the assigned-ids file name; the string it returns is
     * cached and returned. No user prefix or an I/O failure returns null and leaves the cache
     * unchanged.
     */
    public String downloadAssignedContentIds(String url) {
        String userDataDir = getUserDataDir();
        if (userDataDir != null) {
            try {
                URL downloadUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(downloadUrl.openConnection());
                InputStream stream = conn.getInputStream();
                userAssignedContentIds = ZipManager.getInstance().unzipEntryToString(stream, userDataDir, USER_ASSIGNED_CONTENT_IDS_DB_NAME);
                return userAssignedContentIds;
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the prefix prepended to per-user file names: empty in single-user mode, null when
     * multi-user mode has no user name, otherwise the user name's storage key. Callers treat null
     * as no active user and skip loading or writing.
     */
    private String getUserDataDir() {
        String userDataDir = "";
        if (!FeatureFlags.isSingleUserMode()) {
            String name = AppPreferences.getInstance().getUserName();
            userDataDir = name != null ? StorageKeys.toStorageKey(name) : null;
        }
        return userDataDir;
    }

    /**
     * Unlike getUserContent, an unregistered user in multi-user mode gets null without any disk
     * read.
     */
    public String getUserContentIds() {
        if (!FeatureFlags.isSingleUserMode() && AppPreferences.getInstance().isUnregisteredUser()) {
            userContentIds = null;
        } else if (userContentIds == null) {
            loadFromDisk();
        }
        return userContentIds;
    }

    /**
     * Same rules as getUserContentIds, for the assigned-ids cache.
     */
    public String getUserAssignedContentIds() {
        if (!FeatureFlags.isSingleUserMode() && AppPreferences.getInstance().isUnregisteredUser()) {
            userAssignedContentIds = null;
        } else if (userAssignedContentIds == null) {
            loadFromDisk();
        }
        return userAssignedContentIds;
    }

    @Nullable
    public String getConsumerId() {
        ConsumerProfile profile = getConsumerProfile();
        return profile != null ? profile.getConsumerId() : null;
    }

    /**
     * Calls listeners on the caller's thread while holding the list lock; a listener that adds or
     * removes listeners from inside onDataChanged would change the list mid-iteration and make
     * ArrayList throw ConcurrentModificationException.
     */
    public void notifyListeners(ContentStore.DataChangeType type) {
        synchronized (listeners) {
            for (DataChangeListener listener : listeners) {
                listener.onDataChanged(type);
            }
        }
    }

    /**
     * Ignores a listener already registered, by equals, so each is called once per change.
     */
    public void addListener(DataChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DataChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Empties the target directory under the data storage directory, or creates it, then
     * recursively copies the asset folder into it. Returns false only when the target could not be
     * cleaned; failures while copying are logged but the method still returns true.
     */
    public boolean copyAssets(String npmFolder, String assetDir) {
        Context context = getContext();
        File extractToAssetDir;
        try {
            extractToAssetDir = getFile(assetDir);
            if (extractToAssetDir.exists() && extractToAssetDir.isDirectory()) {
                org.apache.commons.io.FileUtils.cleanDirectory(extractToAssetDir);
            } else {
                extractToAssetDir.mkdir();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to process dst dir", e);
            return false;
        }

        copyAssetDirectory(context.getAssets(), npmFolder, extractToAssetDir.getAbsolutePath());

        return true;
    }

    /**
     * Treats any listed name containing a dot as a file and every other name as a subdirectory to
     * recurse into, so a file with no dot ends up as an empty directory. Keeps copying after a
     * failure and returns true only if every entry succeeded.
     */
    private boolean copyAssetDirectory(AssetManager assetManager, String sourceDir, String destDir) {
        try {
            String[] files = assetManager.list(sourceDir);
            new File(destDir).mkdirs();
            boolean res = true;
            for (String name : files) {
                if (name.contains(".")) {
                    res &= copyAssetFile(assetManager, sourceDir + "/" + name, destDir + "/" + name);
                } else {
                    res &= copyAssetDirectory(assetManager, sourceDir + "/" + name, destDir + "/" + name);
                }
            }
            return res;
        } catch (Exception e) {
            Log.e(TAG, "Can't copy asset folder", e);
            return false;
        }
    }

    /**
     * FileOutputStream creates or truncates the file regardless of createNewFile's result; both
     * streams are closed quietly in finally whether the copy succeeded or not.
     */
    private boolean copyAssetFile(AssetManager assetManager, String sourceFilename, String destinationFilename) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(sourceFilename);
            new File(destinationFilename).createNewFile();
            out = new FileOutputStream(destinationFilename);

            copyStream(in, out);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Can't copy asset", e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        org.apache.commons.io.IOUtils.copy(in, out);
    }
}
