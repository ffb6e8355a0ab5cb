package app.report;

/*
 * Marks a node that leads to another page.
 */
public interface Source3 {
}
