/*
 * Netty inbound decoder that passes bytes through unchanged until activateDecryption is called,
 * then decrypts incoming data with AES-GCM. Once active, each decode call reads a one-byte IV
 * length, which must be 12, then the IV. It treats all remaining readable bytes as one ciphertext
 * with its 16-byte tag and decrypts them with a cipher from EncryptionUtils. A bad IV length or a
 * failed decryption closes the channel.
 */
package com.cyvovia.bflib.cloud.encryption;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class AESDecryptionHandler extends ByteToMessageDecoder {

    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("AESDecryption");
    /**
     * Tag size in bytes, used here only to decide whether enough data has arrived.
     */
    private static final int GCM_TAG_LENGTH = 16;
    @NotNull
    private final SecretKey secretKey;
    /**
     * Read on each decode call, so data that arrives after activation is treated as encrypted.
     */
    private boolean decryptionActive = false;

    public AESDecryptionHandler(@NotNull final SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public void activateDecryption() {
        this.decryptionActive = true;
        LOGGER.debug("Decryption activated");
    }

    @Override
    protected void decode(final ChannelHandlerContext ctx, final ByteBuf in, final List<Object> out) throws Exception {
        if (!this.decryptionActive) {
            // Pass through unencrypted packets before encryption is active
            if (in.readableBytes() > 0) {
                // Consuming every readable byte lets the decoder see progress and pass the chunk
                // on whole.
                out.add(in.readBytes(in.readableBytes()));
            }
            return;
        }

        if (in.readableBytes() < 1) {
            return; // Need at least 1 byte for IV length
        }

        // Marked so that an incomplete frame can be rewound, keeping the length byte for the next
        // call.
        in.markReaderIndex();

        // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 rather than -1.
        int ivLength = in.readByte() & 0xFF;

        // Strict validation of IV length
        if (ivLength != 12) {
            LOGGER.error("Invalid IV length: {}", ivLength);
            ctx.close();
            return;
        }

        // Needs 12 + 16 = 28 bytes after the length byte before trying to decrypt.
        if (in.readableBytes() < ivLength + GCM_TAG_LENGTH) {
            in.resetReaderIndex();
            return; // Not enough data yet
        }

        try {
            // Read IV and ciphertext
            final byte[] iv = new byte[ivLength];
            in.readBytes(iv);

            final byte[] ciphertext = new byte[in.readableBytes()];
            in.readBytes(ciphertext);

            // Decrypt
            Cipher cipher = EncryptionUtils.createAESGCMCipher(Cipher.DECRYPT_MODE, this.secretKey, iv);
            // doFinal checks the GCM tag and throws if it does not match, which the catch block
            // below handles.
            byte[] plaintext = cipher.doFinal(ciphertext);

            // Forward decrypted data
            out.add(ctx.alloc().buffer(plaintext.length).writeBytes(plaintext));
        } catch (Exception e) {
            LOGGER.error("Decryption failed", e);
            ctx.close();
            // Rethrown after closing so the pipeline also receives the failure.
            throw e;
        }
    }

    /**
     * Logs and closes the channel on any exception that reaches this handler.
     */
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
        LOGGER.error("Decryption handler exception", cause);
        ctx.close();
    }
}
