package app.report;

public class Platform {
}
