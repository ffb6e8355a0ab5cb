package app.report;

/**
 * Marker type for reaching the private constructors of StateFilter and
 * ItemObserver.
 */
class ConstructorMarker {
}
