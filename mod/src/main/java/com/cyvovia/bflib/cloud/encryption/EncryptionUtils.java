package com.cyvovia.bflib.cloud.encryption;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;

/**
 * Two-way encryption utility class.
 */
public class EncryptionUtils {
    @NotNull
    public static final String CIPHER_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final int GCM_IV_LENGTH = 12;
    /**
     * These are the four-byte IV prefixes for the two directions. They must stay distinct, or both
     * sides would reuse nonces under the same key.
     */
    public static final int ID_SERVER = 0x53525652;
    public static final int ID_CLIENT = 0x434C4E54;
    @NotNull
    public static final String KEY_AGREEMENT_ALGORITHM = "ECDH";
    @NotNull
    public static final String PIPELINE_DECRYPTION = "decryption";
    @NotNull
    public static final String PIPELINE_ENCRYPTION = "encryption";
    @NotNull
    private static final String EC_CURVE = "secp256r1";
    @NotNull
    private static final String KEY_PAIR_ALGORITHM = "EC";
    /**
     * This is in bits: 128 bits equal the 16-byte tag the decoder reserves in its length check, so
     * the two must change together.
     */
    private static final int GCM_TAG_LENGTH = 128;

    @NotNull
    public static KeyPair generateECDHKeyPair() throws GeneralSecurityException {

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_PAIR_ALGORITHM);
        ECGenParameterSpec ecSpec = new ECGenParameterSpec(EC_CURVE);
        keyPairGenerator.initialize(ecSpec, new SecureRandom());
        return keyPairGenerator.generateKeyPair();
    }

    @NotNull
    public static SecretKey deriveSharedSecret(@NotNull PrivateKey privateKey, @NotNull PublicKey publicKey) throws GeneralSecurityException {

        KeyAgreement keyAgreement = KeyAgreement.getInstance(KEY_AGREEMENT_ALGORITHM);
        keyAgreement.init(privateKey);
        keyAgreement.doPhase(publicKey, true);
        // The raw result is equal on both sides when each uses its own private key and the other's
        // public key.
        byte[] sharedSecret = keyAgreement.generateSecret();

        // Hash the shared secret down to 256 bits
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // SHA-256 turns the raw secret into exactly 32 bytes, so the result is always an AES-256
        // key.
        byte[] aesKeyBytes = sha256.digest(sharedSecret);

        return new SecretKeySpec(aesKeyBytes, "AES");
    }

    public static byte[] encodePublicKey(@NotNull PublicKey publicKey) {

        // Returns the X.509 encoding that decodePublicKey parses back.
        return publicKey.getEncoded();
    }

    @NotNull
    public static PublicKey decodePublicKey(byte @NotNull [] encodedKey) throws GeneralSecurityException {

        KeyFactory keyFactory = KeyFactory.getInstance(KEY_PAIR_ALGORITHM);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
        // Bytes that are not a valid X.509 EC public key throw here, as a GeneralSecurityException
        // subtype.
        return keyFactory.generatePublic(keySpec);
    }

    @NotNull
    public static Cipher createAESGCMCipher(int mode, @NotNull SecretKey key, byte @NotNull [] iv, int gcmTagLength, @NotNull String cipherTransformation) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance(cipherTransformation);
        GCMParameterSpec gcmSpec = new GCMParameterSpec(gcmTagLength, iv);
        // Each call returns a new, already initialized cipher, unlike initAESGCMCipher, which
        // re-initializes an existing one.
        cipher.init(mode, key, gcmSpec);
        return cipher;
    }

    @NotNull
    public static Cipher createAESGCMCipher(int mode, @NotNull SecretKey key, byte @NotNull [] iv) throws GeneralSecurityException {

        return createAESGCMCipher(mode, key, iv, GCM_TAG_LENGTH, CIPHER_TRANSFORMATION);
    }


    /**
     * Creates a new AES-GCM cipher instance.
     * <p>
     * This method creates a cipher configured for AES in GCM mode with no padding.
     * The cipher must be initialized with a key and IV before use.
     * </p>
     *
     * @return A new AES-GCM cipher instance.
     * @throws GeneralSecurityException If the cipher cannot be created.
     */
    @NotNull
    public static Cipher createAESGCMCipherInstance() throws GeneralSecurityException {
        return Cipher.getInstance(CIPHER_TRANSFORMATION);
    }

    /**
     * Initializes an existing AES-GCM cipher instance.
     * <p>
     * This method initializes a cipher with the specified mode, key, and IV,
     * so the same cipher can be reused with different IVs.
     * </p>
     *
     * @param cipher The existing cipher instance to initialize
     * @param mode   The cipher mode (ENCRYPT_MODE or DECRYPT_MODE)
     * @param key    The secret key to use for encryption/decryption
     * @param iv     The initialization vector (instance nonce) to use
     * @throws GeneralSecurityException If the cipher cannot be initialized.
     */
    public static void initAESGCMCipher(@NotNull Cipher cipher, int mode, @NotNull SecretKey key, byte @NotNull [] iv) throws GeneralSecurityException {
        // A fresh IV is required before each encryption, because the JDK's GCM cipher refuses to
        // encrypt again with the key and IV it last used.
        GCMParameterSpec gcmSpec = new GCMParameterSpec(GCM_TAG_LENGTH, iv);
        cipher.init(mode, key, gcmSpec);
    }

    /**
     * Generates an IV for GCM encryption/decryption.
     * <p>
     * The IV is structured as follows:
     * - 4 bytes: Direction identifier ({@link #ID_CLIENT} when isServer is true, {@link #ID_SERVER} otherwise)
     * - 8 bytes: Counter value (long in big-endian format)
     * </p>
     * <p>
     * In GCM mode, the IV is a nonce (number used once) that must be unique
     * for each encryption operation with the same key. This implementation
     * uses a counter to guarantee uniqueness.
     * </p>
     *
     * @param counter  The counter value to include in the IV. Must be incremented for each IV.
     * @param isServer True if generating IV for server, false for client.
     *                 This ensures that client and server use different IVs
     *                 even if they start from the same counter value.
     * @param ivLength The length of the IV to generate. Typically 12 for GCM.
     * @return A byte array containing the IV.
     */
    @NotNull
    public static byte[] generateIV(long counter, boolean isServer, int ivLength) {
        // putInt plus putLong fill 12 bytes big-endian. An ivLength under 12 throws
        // BufferOverflowException, and a larger one leaves trailing zero bytes. For example,
        // client side with counter 1 gives the ID_SERVER bytes followed by 00 00 00 00 00 00 00
        // 01.
        ByteBuffer iv = ByteBuffer.allocate(ivLength);
        // Include server/client flag in first 4 bytes
        iv.putInt(isServer ? ID_CLIENT : ID_SERVER);
        // Then include counter for uniqueness
        iv.putLong(counter);
        return iv.array();
    }

    @NotNull
    public static byte[] generateIV(long counter, boolean isServer) {

        return generateIV(counter, isServer, GCM_IV_LENGTH);
    }

    /**
     * Thread-safe counter for generating unique IVs.
     * <p>
     * This class manages a counter that is atomically incremented for each IV generation.
     * It ensures thread-safety for IV generation in a concurrent environment.
     * </p>
     */
    public static class IVCounter {
        private final boolean isServer;

        @NotNull
        private final AtomicLong counter = new AtomicLong(0);

        /**
         * Creates a new IV counter for server or client.
         *
         * @param isServer True if generating IVs for server, false for client.
         */
        public IVCounter(boolean isServer) {
            this.isServer = isServer;
        }

        /**
         * Gets the next IV in the sequence.
         * <p>
         * This method atomically increments the counter and returns a new IV.
         * It is safe to call from multiple threads.
         * </p>
         *
         * @return A new IV byte array.
         */
        public byte[] nextIV() {
            // incrementAndGet makes the first IV use counter 1. IVs are unique only within one
            // counter instance for a given key.
            return generateIV(counter.incrementAndGet(), isServer, GCM_IV_LENGTH);
        }
    }
}
