/*
 * Pairs a Key with a double weight, held in two mutable package-visible fields.
 */
package app.report;

class KeyWeight {
    Key key;
    double weight;

    KeyWeight(final Key key, final double weight) {
        this.key = key;
        this.weight = weight;
    }
}
