package com.netease.gameforums.ui.widget.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Which codes the scanner decodes; CUSTOM takes the hints the caller set.
 */
public enum QRCodeType {
    TWO_DIMENSION(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417),
    CUSTOM();

    final Map<DecodeHintType, Object> hints;

    QRCodeType(BarcodeFormat... formats) {
        if (formats.length == 0) {
            hints = null;
            return;
        }
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }
}
