package com.cyvovia.bflib.cloud.encryption;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Handles encryption of outgoing data after the cryptographic handshake has completed.
 * <p>
 * This handler implements AES-GCM encryption for outgoing data.
 * It is the counterpart of {@link AESDecryptionHandler}.
 * </p>
 * <p>
 * The handler uses AES-GCM (Galois/Counter Mode) which provides both confidentiality
 * and authenticity, ensuring that the data hasn't been tampered with during transmission.
 * </p>
 * <p>
 * The encrypted message format is:
 * - 1 byte: IV length (always 12)
 * - IV bytes: The initialization vector used for encryption
 * - Remaining bytes: The encrypted data (ciphertext)
 * </p>
 */
public class AESEncryptionHandler extends MessageToByteEncoder<ByteBuf> {

    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("AESEncryption");

    @NotNull
    private final SecretKey secretKey;

    @NotNull
    private final EncryptionUtils.IVCounter ivCounter;

    @NotNull
    private final Cipher cipher;

    private boolean encryptionActive;

    /**
     * Creates a new AES encryption handler with the specified key and server/client flag.
     *
     * @param secretKey The secret key for AES-GCM encryption, derived from the client-server handshake.
     * @param isServer  Flag indicating whether this is the server-side encoder (true) or client-side (false).
     *                  This affects the IV content to ensure client and server use different IVs.
     * @throws GeneralSecurityException If the cipher cannot be initialized.
     */
    public AESEncryptionHandler(@NotNull SecretKey secretKey, boolean isServer) throws GeneralSecurityException {

        this.encryptionActive = false;
        this.secretKey = secretKey;
        // The IV prefix depends on isServer, so the two sides never produce the same IV for equal
        // counter values, even though they derive the same key.
        this.ivCounter = new EncryptionUtils.IVCounter(isServer);
        this.cipher = EncryptionUtils.createAESGCMCipherInstance();
    }

    /**
     * Activates encryption for this handler, allowing it to encode data.
     * After this method is called, all outgoing data will be encrypted using the
     * provided shared secret.
     */
    public void activateEncryption() {

        this.encryptionActive = true;
        LOGGER.debug("Encryption activated");
    }


    @Override
    protected void encode(ChannelHandlerContext ctx, @NotNull ByteBuf msg, @NotNull ByteBuf out) throws Exception {

        // If encryption is not active, pass through the data unchanged
        if (!this.encryptionActive) {
            // While inactive, bytes go out with no length byte, IV or tag. The peer's decoder must
            // be inactive for those same messages.
            out.writeBytes(msg);
            return;
        }

        try {
            // Generate a new IV
            byte[] iv = this.ivCounter.nextIV();

            // Initialize cipher with the IV
            EncryptionUtils.initAESGCMCipher(this.cipher, Cipher.ENCRYPT_MODE, this.secretKey, iv);

            // Encrypt the data
            byte[] plaintext = new byte[msg.readableBytes()];
            msg.readBytes(plaintext);
            // The output is the plaintext plus the 16-byte tag. For example, 100 bytes become 116,
            // giving a 129-byte frame with the length byte and IV.
            byte[] ciphertext = this.cipher.doFinal(plaintext);

            // Write the IV length and IV
            out.writeByte(iv.length);
            // The length byte comes first and is always 12 here, the only value the decoder
            // accepts.
            out.writeBytes(iv);

            // Write the encrypted data
            out.writeBytes(ciphertext);

        } catch (Exception e) {
            LOGGER.error("Encryption failed", e); // Include exception in log
            // Any failure in IV generation, init or doFinal happens before out is written, so no
            // partial frame is produced. The rethrow fails the write.
            throw e; // Re-throw to ensure the error is visible
        }
    }

    @Override
    public void exceptionCaught(@NotNull ChannelHandlerContext ctx, Throwable cause) {

        LOGGER.error("Encryption handler exception", cause);
        ctx.close();
    }
}
