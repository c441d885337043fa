package com.cyvovia.bflib.cloud.encryption;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Handles decryption of incoming data after the cryptographic handshake has completed.
 * <p>
 * This handler implements AES-GCM decryption for incoming data.
 * It is the counterpart of {@link AESEncryptionHandler}.
 * </p>
 * <p>
 * The handler uses AES-GCM (Galois/Counter Mode) which provides both confidentiality
 * and authenticity, ensuring that the data hasn't been tampered with during transmission.
 * </p>
 * <p>
 * The expected message format is:
 * - 1 byte: IV length (should be 12)
 * - IV bytes: The initialization vector used for encryption
 * - Remaining bytes: The encrypted data (ciphertext)
 * </p>
 */
public class AESDecryptionHandler extends ByteToMessageDecoder {

    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("AESDecryption");

    /**
     * Length of the GCM authentication tag in bytes.
     * The authentication tag ensures the integrity of the encrypted data.
     */
    private static final int GCM_TAG_LENGTH = 16; // 16 bytes (128 bits)

    @NotNull
    private final SecretKey secretKey;

    @NotNull
    private final Cipher cipher;

    /**
     * Starts false, so bytes pass through unchanged until activateDecryption. Both peers must
     * switch at the same message, or a plain message fails the IV length or tag check.
     */
    private boolean decryptionActive;

    /**
     * Creates a new AES decryption handler with the specified key.
     *
     * @param secretKey The secret key for AES-GCM decryption, derived from the client-server handshake.
     * @throws GeneralSecurityException If the cipher cannot be initialized.
     */
    public AESDecryptionHandler(@NotNull SecretKey secretKey) throws GeneralSecurityException {
        this.decryptionActive = false;
        this.secretKey = secretKey;
        this.cipher = EncryptionUtils.createAESGCMCipherInstance();
    }

    /**
     * Activates decryption for this handler, allowing it to decode data.
     * After this method is called, all incoming data will be decrypted using the
     * provided shared secret.
     */
    public void activateDecryption() {
        this.decryptionActive = true;
        LOGGER.debug("Decryption activated");
    }

    @Override
    protected void decode(@NotNull ChannelHandlerContext ctx, @NotNull ByteBuf in, @NotNull List<Object> out) throws Exception {
        // If decryption is not active, pass through the data unchanged
        if (!this.decryptionActive) {
            // Just pass through the bytes unchanged
            if (in.readableBytes() > 0) {
                // Consuming every readable byte advances the reader index, which
                // ByteToMessageDecoder needs in order to stop looping.
                out.add(in.readBytes(in.readableBytes()));
            }
            return;
        }

        // Need at least 1 byte for IV length
        if (in.readableBytes() < 1) {
            return;
        }

        // Mark the current reader index in case we need to reset
        in.markReaderIndex();

        // Read the IV length, mask to get unsigned byte
        int ivLength = in.readByte() & 0xFF;
        // Only a 12-byte IV is accepted. Any other length byte discards the buffer and closes the
        // channel instead of waiting for more data.
        if (ivLength!= EncryptionUtils.GCM_IV_LENGTH) {
            LOGGER.error("Invalid IV length: {}", ivLength);
            // Skip all bytes to avoid further decoding errors
            in.skipBytes(in.readableBytes());
            ctx.close(); // Close the channel on invalid data
            return;
        }

        // Need at least the IV bytes plus the authentication tag
        if (in.readableBytes() < ivLength + GCM_TAG_LENGTH) {
            // Rewind to the mark so the length byte is read again once more bytes arrive. The
            // smallest frame is 1 + 12 + 16 = 29 bytes, which holds empty plaintext.
            in.resetReaderIndex();
            return;
        }

        try {
            // Read the IV
            byte[] iv = new byte[ivLength];
            in.readBytes(iv);

            // Read the encrypted data
            byte[] ciphertext = new byte[in.readableBytes()];
            // All remaining bytes are taken as one message's ciphertext and tag, so each decode
            // call must see exactly one whole frame.
            in.readBytes(ciphertext);

            // Initialize cipher with the IV
            EncryptionUtils.initAESGCMCipher(this.cipher, Cipher.DECRYPT_MODE, this.secretKey, iv);

            // Decrypt the data
            byte[] plaintext = this.cipher.doFinal(ciphertext);

            // Add the decrypted data to the output for further processing
            out.add(ctx.alloc().buffer(plaintext.length).writeBytes(plaintext));

        } catch (Exception e) {
            // doFinal throws when the tag does not verify, so altered or truncated data ends here
            // with no output.
            LOGGER.error("Decryption failed", e); // Include exception in log
            ctx.close(); // Close the channel on decryption failure
            // The rethrown exception also reaches exceptionCaught, which logs it again and closes.
            throw e; // Re-throw to ensure the error is visible
        }
    }

    @Override
    public void exceptionCaught(@NotNull ChannelHandlerContext ctx, Throwable cause) {
        if (cause instanceof SocketException) {
            LOGGER.warn("Failed to process decryption handler. ({})", cause.getMessage());
        } else {
            LOGGER.error("Decryption handler exception", cause);
        }

        ctx.close();
    }
}
