/*
 * Declares a package-private class with no fields or methods, only Java's implicit default
 * constructor.
 */
package app.report;

class EmptyHolder {
}
