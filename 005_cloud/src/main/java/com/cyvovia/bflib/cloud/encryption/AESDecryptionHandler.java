/*
 * Netty inbound decoder that passes bytes through unchanged until activateDecryption is called.
 * After that, it treats all buffered bytes as one AES-GCM frame: a one-byte IV length that must be
 * 12, the IV, then ciphertext with its 16-byte tag. There is no ciphertext length field, so each
 * decode call must see exactly one frame. A malformed header or failed decrypt closes the channel.
 */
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

public class AESDecryptionHandler extends ByteToMessageDecoder {

    @NotNull
    private static final Logger LOGGER = LogManager.getLogger("AESDecryption");
    private static final int GCM_TAG_LENGTH = 16;

    @NotNull
    private final SecretKey secretKey;
    @NotNull
    private final Cipher cipher;
    /**
     * Read on every decode call, so activation must happen exactly when the peer starts sending
     * encrypted frames.
     */
    private boolean decryptionActive = false;

    public AESDecryptionHandler(@NotNull SecretKey secretKey) throws GeneralSecurityException {
        this.secretKey = secretKey;
        this.cipher = EncryptionUtils.createAESGCMCipherInstance();
    }

    /**
     * Method used to activate decryption.
     */
    public void activateDecryption() {
        this.decryptionActive = true;
        LOGGER.debug("Decryption activated");
    }

    /**
     * Decodes the provided data from the context, and assigns it to an output list.
     *
     * @param ctx The context of the current iteration.
     * @param in  The data to be decoded.
     * @param out The list the data should be added to.
     */
    @Override
    protected void decode(@NotNull ChannelHandlerContext ctx, @NotNull ByteBuf in, @NotNull List<Object> out) throws Exception {
        if (!this.decryptionActive) {
            if (in.readableBytes() > 0) {
                out.add(in.readBytes(in.readableBytes()));
            }

            return;
        }

        if (in.readableBytes() < 1) return;

        // The mark lets an incomplete frame be rewound, so the length byte is read again once more
        // data arrives.
        in.markReaderIndex();

        int ivLength = in.readByte() & 0xFF;
        if (ivLength != 12) {
            LOGGER.error("Invalid IV length: {}", ivLength);
            ctx.close();
            return;
        }

        // Example: a 12-byte IV needs at least 28 bytes after the length byte, that is 12 for the
        // IV plus 16 for the tag with empty ciphertext; with fewer the decoder waits.
        if (in.readableBytes() < ivLength + GCM_TAG_LENGTH) {
            in.resetReaderIndex();
            return;
        }

        try {
            byte[] iv = new byte[ivLength];
            in.readBytes(iv);

            byte[] ciphertext = new byte[in.readableBytes()];
            in.readBytes(ciphertext);

            // The shared cipher is re-initialised with each frame's IV, and doFinal checks the GCM
            // tag, throwing on mismatch.
            EncryptionUtils.initAESGCMCipher(this.cipher, Cipher.DECRYPT_MODE, this.secretKey, iv);
            byte[] plaintext = this.cipher.doFinal(ciphertext);
            out.add(ctx.alloc().buffer(plaintext.length).writeBytes(plaintext));
        } catch (Exception e) {
            LOGGER.error("Decryption failed", e);
            ctx.close();
            throw e;
        }
    }

    @Override
    public void exceptionCaught(@NotNull ChannelHandlerContext ctx, Throwable cause) {
        // A SocketException is logged as a warning with only its message, and other errors with a
        // stack trace; both close the channel.
        if (cause instanceof SocketException) {
            LOGGER.warn("Failed to process decryption handler. ({})", cause.getMessage());
        } else {
            LOGGER.error("Decryption handler exception", cause);
        }
        ctx.close();
    }
}
