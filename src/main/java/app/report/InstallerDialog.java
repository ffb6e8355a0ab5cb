package app.report;

public class InstallerDialog {
}
