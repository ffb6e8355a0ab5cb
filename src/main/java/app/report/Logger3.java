package app.report;

public class Logger3 {
}
