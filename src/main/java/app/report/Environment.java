package app.report;

public class Environment {
}
