package app.report;

public class HyperlinkMouseListener2 {
}
