package app.report;

public class Parser {
}
