/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.hello.hello.folio.jot_composition.views;

class CompositionMarkerView {
}
