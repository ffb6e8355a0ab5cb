package app.report;

public class LoginDialog {
}
