/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.cytara.freecell;

public final class hdSurfaceView$Renderer$$ExternalSyntheticApiModelOutline0 {}
