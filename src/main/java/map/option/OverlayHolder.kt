/*
 * A base for overlays that keep a replaceable reference to the wrapped map object.
 */
package map.option

import map.controller.Overlay

abstract class OverlayHolder<T>(var target: T) : Overlay
