/*
 * Holds two lookup tables that give enum constants fixed case numbers by ordinal. JotOption
 * report, block, copy and visit map to 1 through 4, and JotContentType image, gift, expression,
 * none and text map to 1 through 5. Each entry is set in its own try block, so a constant missing
 * at run time raises a NoSuchFieldError that is swallowed, and only that slot stays 0.
 */
package com.hello.hello.chat;

class ChatEnumSwitchMap {
    static final int[] $SwitchMap$com$hello$hello$enums$JotOption = new int[com.hello.hello.enums.JotOption.values().length];
    /**
     * Despite its name, this table is sized and indexed by JotContentType.
     */
    static final int[] $SwitchMap$com$hello$hello$enums$MessageType;

    static {
        try {
            $SwitchMap$com$hello$hello$enums$JotOption[com.hello.hello.enums.JotOption.REPORT_USER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$JotOption[com.hello.hello.enums.JotOption.BLOCK_USER.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$JotOption[com.hello.hello.enums.JotOption.COPY_TO_CLIPBOARD.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$JotOption[com.hello.hello.enums.JotOption.VISIT_LINK.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        // The table is allocated here, after the JotOption entries, because its declaration has no
        // initializer.
        $SwitchMap$com$hello$hello$enums$MessageType = new int[com.hello.hello.enums.JotContentType.values().length];
        try {
            $SwitchMap$com$hello$hello$enums$MessageType[com.hello.hello.enums.JotContentType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$MessageType[com.hello.hello.enums.JotContentType.GIFT.ordinal()] = 2;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$MessageType[com.hello.hello.enums.JotContentType.EXPRESSION.ordinal()] = 3;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$MessageType[com.hello.hello.enums.JotContentType.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            $SwitchMap$com$hello$hello$enums$MessageType[com.hello.hello.enums.JotContentType.TEXT.ordinal()] = 5;
        } catch (NoSuchFieldError unused9) {
        }
    }
}
