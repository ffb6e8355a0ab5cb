package app.report;

public class JsonException extends Exception {
}
