package app.report;

public class StartUp {
}
