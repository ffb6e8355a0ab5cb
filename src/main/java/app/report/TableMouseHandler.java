package app.report;

public class TableMouseHandler {
}
