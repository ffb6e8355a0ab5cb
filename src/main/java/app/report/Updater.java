package app.report;

public class Updater {
}
