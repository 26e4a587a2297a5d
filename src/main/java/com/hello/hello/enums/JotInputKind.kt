/*
 * Maps each input kind one-to-one onto the JotType of the same name, returned by getJotType.
 */
package com.hello.hello.enums

import com.hello.hello.folio.jot_composition.JotType

enum class JotInputKind private constructor(private val jotType: JotType) {
    TEXT(JotType.TEXT),
    LINK(JotType.LINK),
    PHOTO(JotType.PHOTO),
    CAMERA(JotType.CAMERA);

    fun getJotType(): JotType {
        return jotType
    }
}
