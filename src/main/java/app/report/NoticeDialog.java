package app.report;

public class NoticeDialog {
}
