package com.brivono;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The SDK's binary writer: a FlatBuffers builder that the encoders call under three sets of names
 * (startObject/addOffsetField/prependInt, startRecord/writeOffset/writeVarint(value),
 * beginMessage/writeVarint(slot, value)/writeRawByte). Slot values equal to 0 are left out, as
 * FlatBuffers leaves out defaults.
 */
public final class ProtoWriter extends FlatBufferBuilder {

    public ProtoWriter(int initialSize) {
        super(initialSize);
    }

    public final void startObject(int slots) {
        startTable(slots);
    }

    public final void startRecord(int slots) {
        startTable(slots);
    }

    public final void beginMessage(int slots) {
        startTable(slots);
    }

    public final int endObject() {
        return endTable();
    }

    public final int endRecord() {
        return endTable();
    }

    public final int endMessage() {
        return endTable();
    }

    public final void addOffsetField(int slot, int offset) {
        addOffset(slot, offset, 0);
    }

    public final void writeOffset(int slot, int offset) {
        addOffset(slot, offset, 0);
    }

    public final void addIntField(int slot, int value) {
        addInt(slot, value, 0);
    }

    public final void addInt(int slot, int value) {
        addInt(slot, value, 0);
    }

    public final void writeInt(int slot, int value) {
        addInt(slot, value, 0);
    }

    public final void writeVarint(int slot, int value) {
        addInt(slot, value, 0);
    }

    public final void addByte(int slot, byte value) {
        addByte(slot, value, 0);
    }

    public final void writeByte(int slot, byte value) {
        addByte(slot, value, 0);
    }

    public final void writeShort(int slot, short value) {
        addShort(slot, value, 0);
    }

    public final void addLong(int slot, long value) {
        addLong(slot, value, 0L);
    }

    public final void writeLong(int slot, long value) {
        addLong(slot, value, 0L);
    }

    /**
     * The flag of a record always sits in slot 0.
     */
    public final void writeBool(boolean value) {
        addBoolean(0, value, false);
    }

    public final void beginVector(int elementSize, int count, int alignment) {
        startVector(elementSize, count, alignment);
    }

    public final void writeLengthPrefixed(int elementSize, int count, int alignment) {
        startVector(elementSize, count, alignment);
    }

    public final int endArray() {
        return endVector();
    }

    public final void prependByte(byte value) {
        addByte(value);
    }

    public final void writeRawByte(byte value) {
        addByte(value);
    }

    public final void prependInt(int value) {
        addInt(value);
    }

    public final void writeVarint(int value) {
        addInt(value);
    }
}
