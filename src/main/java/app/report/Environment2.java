package app.report;

public class Environment2 {
}
