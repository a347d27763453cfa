/*
 * Stand-in for the device's "AndroidKeyStore" JCA provider: Robolectric has no device key store.
 * Keys live in memory for the life of the JVM, shared by every KeyStore instance. It offers the
 * KeyStore type "AndroidKeyStore", an AES KeyGenerator taking an
 * android.security.keystore.KeyGenParameterSpec (its alias and key size). Keys are plain AES
 * SecretKeySpecs, so the host's own "AES/CBC/PKCS7Padding" cipher (Conscrypt under Robolectric)
 * takes them.
 *
 * Installed from the system class path by -Djava.security.properties=stubs/android-keystore.security.
 * It touches no Android class directly: the app's KeyGenParameterSpec comes from Robolectric's
 * class loader, so it is read by reflection.
 */
package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    private static final String KEY_GEN_PARAMETER_SPEC = "android.security.keystore.KeyGenParameterSpec";

    /** The stored keys by alias. */
    private static final Map<String, StoredKey> sKeys = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device key store: in-memory AES keys");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesKeyGenerator.class.getName());
    }

    private static final class StoredKey {
        final Key key;
        final Date created = new Date();

        StoredKey(Key key) {
            this.key = key;
        }
    }

    /** KeyStore "AndroidKeyStore": holds secret keys only; load takes no stream, store is refused. */
    public static final class Store extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            StoredKey stored = sKeys.get(alias);
            return stored == null ? null : stored.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            StoredKey stored = sKeys.get(alias);
            return stored == null ? null : new Date(stored.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            if (!(key instanceof SecretKey)) {
                throw new KeyStoreException("Only secret keys can be stored");
            }
            sKeys.put(alias, new StoredKey(key));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys cannot be stored");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificates cannot be stored");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            sKeys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(new ArrayList<>(sKeys.keySet()));
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return sKeys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return sKeys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return sKeys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The key store cannot be written out");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("The key store loads from no stream");
            }
        }

        @Override
        public void engineLoad(KeyStore.LoadStoreParameter param) {
            if (param != null) {
                throw new IllegalArgumentException("The key store takes no load parameter");
            }
        }
    }

    /**
     * KeyGenerator "AES": needs a KeyGenParameterSpec; the generated key is stored under the spec's
     * alias, replacing any key there. The key size is the spec's, 256 bits when the spec has none.
     */
    public static final class AesKeyGenerator extends KeyGeneratorSpi {

        private String mAlias;
        private int mKeySize;
        private SecureRandom mRandom;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (params == null || !KEY_GEN_PARAMETER_SPEC.equals(params.getClass().getName())) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed");
            }
            String alias;
            int keySize;
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new InvalidAlgorithmParameterException("Unreadable KeyGenParameterSpec", e);
            }
            if (keySize <= 0) {
                keySize = 256;
            }
            if (keySize != 128 && keySize != 192 && keySize != 256) {
                throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + keySize);
            }
            // Only the spec's alias and key size are kept. Its purposes, block modes, paddings and
            // user-authentication settings are ignored, so the key works with any cipher mode. The
            // device key store refuses to use a key outside what its spec declares.
            mAlias = alias;
            mKeySize = keySize;
            mRandom = random != null ? random : new SecureRandom();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (mAlias == null) {
                throw new IllegalStateException("Not initialised");
            }
            byte[] bytes = new byte[mKeySize / 8];
            mRandom.nextBytes(bytes);
            // The key is a plain SecretKeySpec, so getEncoded gives its raw bytes. A key made by
            // the device key store cannot be exported, and getEncoded gives null there.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            sKeys.put(mAlias, new StoredKey(key));
            return key;
        }
    }
}
