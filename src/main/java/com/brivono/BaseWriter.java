package com.brivono;

import com.google.flatbuffers.Table;

/**
 * Base of the SDK's record encoders: a FlatBuffers table type.
 */
public class BaseWriter extends Table {
}
