package app.report;

public class LoginTask {
}
