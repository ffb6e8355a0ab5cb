package app.report;

public class WatcherTask {
}
