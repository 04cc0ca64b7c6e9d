/*
 * Abstract base that pairs any map object with the MapMarker interface.
 */
package app.map4

import app.map.api.MapMarker

abstract class OverlayWrapper<T>(var target: T) : MapMarker
