package com.cyvovia.bflib.cloud.common.mm.report;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Game-mode specific data attached to a match report. Each kind is registered in
 * {@link MatchReportDataRegistry} under its identifier, with a reader that mirrors {@link #write}.
 */
public interface IMatchReportData {

    @NotNull
    PacketIdentifier getIdentifier();

    void write(@NotNull ByteBuf byteBuffer) throws IOException;
}
