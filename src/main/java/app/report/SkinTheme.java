package app.report;

public class SkinTheme {
}
